/*
 * Creates and loads six YAML files in the plugin's data folder, fills in missing keys with default
 * values, and exposes the loaded configurations and a few parsed flags to the rest of the plugin.
 * Callers reach one shared instance through getInstance(). setup(Plugin) must run before any
 * accessor, because every FileConfiguration field is null until it does. setup first makes sure
 * each file exists and is loaded, then seeds defaults file by file, calling save() after most
 * additions, and copies selected values into static fields here and in Main. save() writes all six
 * files at once, so any single change persists every file's in-memory state.
 */
package net.Meldaro.AdvancedReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SettingsManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null; its configuration
     * fields stay null until setup is called on it.
     */
    private static SettingsManager instance = new SettingsManager();
    
    /**
     * Returns the same object on every call; there is no lazy creation or locking.
     */
    public static SettingsManager getInstance() {
        return instance;
    }
    
    /**
     * Static, so it is reached without the singleton and lives as long as the class is loaded;
     * entries are keyed by the Player object itself.
     */
    public static HashMap<Player, PlayerData> registeredPlayers = new HashMap<Player, PlayerData>();

    /**
     * Plugin handed to setup; its data folder is the directory that holds all six files.
     */
    Plugin p;
    
    private File sectionsFile;
    private FileConfiguration sections;
    
    private File messagesFile;
    /**
     * messages, managerGUI and reportedPlayers are public and can be read directly, while sections
     * and reports go through getters and config is read here only through getServer.
     */
    public FileConfiguration messages;
    
    private File reportsFile;
    private FileConfiguration reports;
    
    private File configsFile;
    private FileConfiguration config;
    
    /**
     * Copied from mysqlEnabled in setup; because it is a static copy, later edits to config.yml
     * only take effect when setup runs again.
     */
    public static boolean mySqlON;
    
    private File managerGUIFile;
    public FileConfiguration managerGUI;
    
    private File reportedPlayersFile;
    public FileConfiguration reportedPlayers;
    
    /**
     * From max-reports, which defaults to 2 on a fresh config; it is read with getInt, so a value
     * that is not a number yields 0.
     */
    public int maxReports;

	/**
	 * From need-reason, which defaults to true.
	 */
	public static boolean neededReason;
	
	/**
	 * From player-report-info, which defaults to true.
	 */
	public static boolean playerUpdateInfo;
	
	/**
	 * Player name taken from manager-gui.unknown-head-name in managerGUI.yml, which defaults to
	 * MHF_Question.
	 */
	public static String unknownHeadName;
	
	/**
	 * warnStaffAboutLevelsUpdates comes from reportedPlayers.yml and warningLevelsEnabled from
	 * config.yml; both default to true.
	 */
	public static boolean warnStaffAboutLevelsUpdates, warningLevelsEnabled;
	
	/**
	 * Static shortcut to server-name (default lobby); it dereferences the singleton's config, so
	 * setup must already have run.
	 */
	public static String getServer() {
		return getInstance().config.getString("server-name");
	}
    
    /**
     * The order matters. Every file is created and loaded before any default is written, because
     * each save() writes all six configurations and would hit a null one otherwise. Values are
     * copied into static fields only after their default has been set, so a fresh install reads
     * the defaults rather than absent keys.
     */
    public void setup(Plugin p) {
    	this.p = p;

        // The folder must exist before the createNewFile calls below, which throw IOException when
        // the parent directory is missing.
        if (!this.p.getDataFolder().exists()) {
            this.p.getDataFolder().mkdir();
        }
        
        // These are only file handles; nothing touches the disk until the exists checks.
        sectionsFile = new File(this.p.getDataFolder(), "sections.yml");
        messagesFile = new File(this.p.getDataFolder(), "messages.yml");
        reportsFile = new File(this.p.getDataFolder(), "reports.yml");
        configsFile = new File(this.p.getDataFolder(), "config.yml");
        managerGUIFile = new File(this.p.getDataFolder(), "managerGUI.yml");
        reportedPlayersFile = new File(this.p.getDataFolder(), "reportedPlayers.yml");
        
        // An absent file is created empty, and an empty file loads as an empty configuration, so
        // every presence check below finds null and writes the full defaults. A creation failure
        // is only printed, and setup carries on to load the file.
        if (!sectionsFile.exists()) {

            try {
                sectionsFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        
        // Each load produces a fresh configuration object, so calling setup again rereads what is
        // on disk and drops unsaved in-memory changes.
        sections = YamlConfiguration.loadConfiguration(sectionsFile);
        
        if (!messagesFile.exists()) {

            try {
                messagesFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        messages = YamlConfiguration.loadConfiguration(messagesFile);
        
        if (!reportsFile.exists()) {

            try {
                reportsFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        
        reports = YamlConfiguration.loadConfiguration(reportsFile);
        
        if (!configsFile.exists()) {

            try {
                configsFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        
        config = YamlConfiguration.loadConfiguration(configsFile);
        
        if (!managerGUIFile.exists()) {
        	
        	try {
				managerGUIFile.createNewFile();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
        	
        }
        
        managerGUI = YamlConfiguration.loadConfiguration(managerGUIFile);
        
        if (!reportedPlayersFile.exists()) {
        	
        	try {
				reportedPlayersFile.createNewFile();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
        	
        }
        
        reportedPlayers = YamlConfiguration.loadConfiguration(reportedPlayersFile);
        
        // A null from getString is treated as the key being absent; a stored false is not null, so
        // an operator's disabled setting is kept. The whole mysql block is seeded together and
        // keyed only on mysqlEnabled: if that key exists but mysql.port does not, no port default
        // is added.
        if (config.getString("mysqlEnabled") == null) {
        	
            config.set("mysqlEnabled", false);
            config.set("mysql.host", "localhost");
            config.set("mysql.database", "database");
            config.set("mysql.user", "user");
            config.set("mysql.password", "password");
            config.set("mysql.port", 3306);
            config.set("mysql.tableName", "advanced_reporter_reports");
            
            save();
            
        }
        
        if (config.getString("need-reason") == null) {
        	
        	config.set("need-reason", true);
        	
        	save();
        	
        }
        
        if (config.getString("player-report-info") == null) {
        	
        	config.set("player-report-info", true);
        	
        	save();
        	
        }
        
        // Read after the defaults above, so on a fresh file mySqlON is false, neededReason is true
        // and playerUpdateInfo is true.
        mySqlON = config.getBoolean("mysqlEnabled");
        
        neededReason = config.getBoolean("need-reason");
        
        playerUpdateInfo = config.getBoolean("player-report-info");
        
        // Pushes the MySQL settings into static fields of Main. With the defaults, host is
        // localhost, port is 3306 and tableName is advanced_reporter_reports. A missing mysql.port
        // reads as 0 through getInt.
        Main.host = config.getString("mysql.host");
        Main.database = config.getString("mysql.database");
        Main.username = config.getString("mysql.user");
        Main.password = config.getString("mysql.password");
        Main.port = config.getInt("mysql.port");
        Main.tableName = config.getString("mysql.tableName");
        
        // getServer looks this key up on every call rather than caching it, so setting it here,
        // after the MySQL copy, is enough.
        if (config.getString("server-name") == null) {
            config.set("server-name", "lobby");
            save();
        }
        
        // getString serves as a presence test here even though the stored value is an integer.
        if (config.getString("max-reports") == null) {
            config.set("max-reports", 2);
            save();
        }

        if (config.getString("warning-levels-enabled") == null) {
        	config.set("warning-levels-enabled", true);
            save();
        }
        
        // Read right after its default, so a fresh install has warning levels enabled.
        warningLevelsEnabled = config.getBoolean("warning-levels-enabled");
        
        // Read only after the default above, so a fresh install gets 2.
        maxReports = config.getInt("max-reports");
        
        // The sample report sections are seeded only when sections-list is missing entirely; if an
        // operator keeps the list but deletes one section, nothing is restored. The result is four
        // top-level sections: offensivelanguage with sub-sections disabled, and bugs,
        // stafferreport and cheats, each with two sub-sections and a sub-sections-title.
        if (sections.getConfigurationSection("sections-list") == null) {
            sections.createSection("sections-list");
            // Setting a dotted path creates any missing intermediate sections, so
            // sections-list.offensivelanguage comes into being with this call.
            sections.set("sections-list.offensivelanguage.display-name", "&4&oOffensive Language");
            
            List<String> list = new ArrayList<String>();
            
            list.add("&7Report who is insulting");
            list.add("&cClick on the item to report");
            sections.set("sections-list.offensivelanguage.lore", list);
            sections.set("sections-list.offensivelanguage.item", "paper");
            
            // false marks offensivelanguage as a section without sub-sections, which is why no
            // sub-sections path is set for it.
            sections.set("sections-list.offensivelanguage.sub-sections-enabled", false);
            
            sections.set("sections-list.bugs.display-name", "&b&lBugs");
            sections.set("sections-list.bugs.item", "comparator");
            
            sections.set("sections-list.bugs.sub-sections-enabled", true);

            sections.set("sections-list.bugs.sub-sections.give.item", "diamond");
            sections.set("sections-list.bugs.sub-sections.give.display-name", "&2&lGive Bug");
            
            sections.set("sections-list.bugs.sub-sections.map.display-name", "&e&lMap Bug");
            sections.set("sections-list.bugs.sub-sections.map.item", "map");

            // %section stays in the stored text as a placeholder for callers to fill.
            sections.set("sections-list.bugs.sub-sections-title", "&2What type of %section ?");
            
            sections.set("sections-list.stafferreport.display-name", "&b&lStaffer Report");
            sections.set("sections-list.stafferreport.item", "golden_helmet");
            
            sections.set("sections-list.stafferreport.sub-sections-enabled", true);
            sections.set("sections-list.stafferreport.sub-sections.give.item", "diamond");
            sections.set("sections-list.stafferreport.sub-sections.give.display-name", "&2&lGive");
            
            sections.set("sections-list.stafferreport.sub-sections.offensivelanguage.display-name", "&e&lStaffer Offensive Language");
            sections.set("sections-list.stafferreport.sub-sections.offensivelanguage.item", "paper");
            
            sections.set("sections-list.stafferreport.sub-sections-title", "&4Staffers cant see reports to him");
            
            sections.set("sections-list.cheats.display-name", "&1&lCheats");
            sections.set("sections-list.cheats.item", "diamond_sword");
            
            sections.set("sections-list.cheats.sub-sections-enabled", true);
            // Creates the container explicitly before the two sub-sections below are set beneath
            // it.
            sections.createSection("sections-list.cheats.sub-sections");
            
            sections.set("sections-list.cheats.sub-sections.killaura.item", "barrier");
            sections.set("sections-list.cheats.sub-sections.killaura.display-name", "&4&lKillaura");
            
            sections.set("sections-list.cheats.sub-sections.unknown.display-name", "&e&lUnknown");
            
            // Lore is stored as a YAML list, one entry per line of text.
            List<String> list1 = new ArrayList<String>();
            
            list1.add("&7If you don't know what hacks");
            list1.add("&7is he using");
            
            sections.set("sections-list.cheats.sub-sections.unknown.lore", list1);
            sections.set("sections-list.cheats.sub-sections.unknown.item", "ender_pearl");
            
            sections.set("sections-list.cheats.sub-sections-title", "&2What type of %section ?");
            
            // Inside this block the title reads Reporting. The fallback below uses Report instead
            // and applies only when sections-list already exists without menu-name.
            sections.set("menu-name", "&4&lReporting &1%player");
            save();        
            
        }
        
        // No save() follows, so this default stays in memory until a later save() writes the
        // files.
        if (sections.getString("menu-name") == null) {
            sections.set("menu-name", "&4&lReport &1%player");
        }

        // Messages are checked one key at a time, so a messages.yml missing only a few keys gains
        // just those and keeps every edited text. On a fresh file each of these branches saves,
        // writing all six files again each time.
        if (messages.getString("PREFIX") == null) {
            messages.set("PREFIX", "&e&lAdvancedReporter >");
            save();
        }

        // Texts keep & colour codes on disk; getMessage converts them when a message is read.
        if (messages.getString("NEED_PLAYER_NAME") == null) {
            messages.set("NEED_PLAYER_NAME", "&cPlease, insert the player name. If you don't know it, type \"&f/report unknown <reason>&c\".");
            save();
        }

        if (messages.getString("NEED_REASON") == null) {
        	
            messages.set("NEED_REASON", "&cInsert a reason after the player name.");
            save();
            
        }
        
        if (messages.getString("UNKNOW_PLAYER_NAME") == null) {
        	
            messages.set("UNKNOW_PLAYER_NAME", "&7%player &cdoesn't exist or they are not online.");
            save();
            
        }

        if (messages.getString("SUCCESSFULLY_REPORTED") == null) {
        	
            messages.set("SUCCESSFULLY_REPORTED", "&aYou successfully reported &7%player&a, your report is in the queue.");
            save();
            
        }

        if (messages.getString("NO_PERMISSION") == null) {
        	
            messages.set("NO_PERMISSION", "&cYou don't have any permissions to perform this command.");
            save();
            
        }

        if (messages.getString("INSERT_REPORT_ID") == null) {
        	
            messages.set("INSERT_REPORT_ID", "&cPlease, specificate the report's ID.");
            save();
            
        }

        if (messages.getString("NO_VALID_NUMBER") == null) {
        	
            messages.set("NO_VALID_NUMBER", "&cInsert a valid number.");
            save();
            
        }

        if (messages.getString("ERR_REPORT_IS_TO_YOU") == null) {
        	
            messages.set("ERR_REPORT_IS_TO_YOU", "&cYou can't delete this report because you are the reported player. Please contact another staff member and they will clear it.");
            save();
            
        }

        if (messages.getString("ERR_REPORT_NOT_FOUND") == null) {
        	
            messages.set("ERR_REPORT_NOT_FOUND", "&cReport not found.");
            save();
            
        }

        if (messages.getString("REPORT_DELETED_SUCCESSFULLY") == null) {
        	
            messages.set("REPORT_DELETED_SUCCESSFULLY", "&aThe report was successfully deleted.");
            save();
            
        }

        if (messages.getString("NO_REPORTS") == null) {
        	
            messages.set("NO_REPORTS", "&cThere are no available reports.");
            save();
            
        }

        if (messages.getString("REPORTS_LIST_1") == null) {
        	
            messages.set("REPORTS_LIST_1", "&aReports List:");
            save();
            
        }

        if (messages.getString("REPORTS_LIST_2") == null) {
        	
            // Placeholders such as %id, %reportedplayer and %howResolved are stored literally and
            // must be substituted by whoever formats the list.
            messages.set("REPORTS_LIST_2", "&e- ID: &7%id &e| &eFrom &7%player &eto &7%reportedplayer &e| &eReason &7%reason &e|&e Section: &7%section &e| &eSubSection: &7%subsection &e| &eOpen: &7%open &e| &e\"&f/reportlocation %id&e\" to go to report location | &eResolving: &7%resolving &e| &eTicket Manager: &7%manager &e|&e How resolved: &7%howResolved &e| Server: %server");
            save();
            
        }
        
        if (messages.getString("OPENED_REPORTS_LIST_1") == null) {
        	
            messages.set("OPENED_REPORTS_LIST_1", "&aOpened Reports List:");
            save();
            
        }

        if (messages.getString("OPENED_REPORTS_LIST_2") == null) {
        	
            messages.set("OPENED_REPORTS_LIST_2", "&e- ID: &7%id &e| From &7%player &eto &7%reportedplayer &e| Reason &7%reason &e|  Section: &7%section &e| SubSection: &7%subsection &e| Open: &7%open &e| \"&f/reportlocation %id&e\" to go to report location &ea| &eServer: %server");
            save();
            
        }
        
        if (messages.getString("ERR_REPORT_NO_OPEN") == null) {
        	
            messages.set("ERR_REPORT_NO_OPEN", "&cThis report isn't open.");
            save();
            
        }
        
        // Created empty, so the section exists before any report does; no sample entries are
        // added.
        if (reports.getConfigurationSection("reports-list") == null) {
        	
        	reports.createSection("reports-list");
        	save();
        	
        }
        
        if (messages.getString("ERR_ALREADY_HAVE_MANAGE_REPORT") == null) {
        	
        	messages.set("ERR_ALREADY_HAVE_MANAGE_REPORT", "&cYou already have a report to manage.");
        	save();
        	
        }
        
        if (messages.getString("SUCCESSFULLY_SELECTED_MANAGE_REPORT") == null) {
        	
        	messages.set("SUCCESSFULLY_SELECTED_MANAGE_REPORT", "&aYou successfully selected a report to manage.");
        	save();
        	
        }

        if (messages.getString("ALREADY_HAVE_REPORT") == null) {
        	
        	messages.set("ALREADY_HAVE_REPORT", "&cOpened reports have reached the max size to be opened in the GUI.");
        	save();
        	
        }

        if (messages.getString("NOT_REPORTS_MANAGER") == null) {
        	
        	messages.set("NOT_REPORTS_MANAGER", "&cYou are not the manager of this report.");
        	save();
        	
        }

        if (messages.getString("REPORT_RESOLVED_SUCCESSFULLY") == null) {
        	
        	messages.set("REPORT_RESOLVED_SUCCESSFULLY", "&aThe Rrport was resolved successfully.");
        	save();
        	
        }
        
        if (messages.getString("INSERT_HOW_RESOLVED") == null) {
        	
        	messages.set("INSERT_HOW_RESOLVED", "&cPlease, insert how do you resolved the report.");
        	save();
        	
        }
        
        if (messages.getString("REPORT_ALREADY_RESOLVED") == null) {
        	
        	messages.set("REPORT_ALREADY_RESOLVED", "&cThis Report was already resolved.");
        	save();
        	
        }

        if (messages.getString("NO_UNRESOLVED_MANAGE_REPORTS") == null) {
        	
        	messages.set("NO_UNRESOLVED_MANAGE_REPORTS", "&cYou don't have any resolved reports to manage.");
        	save();
        	
        }
        
        if (messages.getString("ERR_CANT_TP_NO_MANAGER") == null) {
        	
        	messages.set("ERR_CANT_TP_NO_MANAGER", "&cYou can't teleport to this report location because the report isn't resolved and you aren't its manager.");
        	save();
        	
        }

        if (messages.getString("SUCCESSFULLY_TP") == null) {
        	
        	messages.set("SUCCESSFULLY_TP", "&aYou were successfully teleported to the Report Location.");
        	save();
        	
        }

        if (messages.getString("STAFFER_JOIN_NOTIFICATION") == null) {
        	
        	messages.set("STAFFER_JOIN_NOTIFICATION", "&6There are &a&l%n &6opened reports.");
        	save();
        	
        }

        if (messages.getString("STAFFERS_ONLINE") == null) {
        	
        	messages.set("STAFFERS_ONLINE", "&6There are &a&l%n &6staffers online who can resolve your report");
        	save();
        	
        }

        if (messages.getString("MYREPORTS_TITLE") == null) {
        	
        	messages.set("MYREPORTS_TITLE", "&aYour Reports List:");
        	save();
        	
        }
        
        if (messages.getString("NO_YOUR_REPORTS") == null) {
        	
        	messages.set("NO_YOUR_REPORTS", "&cYou don't have any reports.");
        	save();
        	
        }

        if (messages.getString("STAFFER_IS_MANAGING_YOUR_REPORT") == null) {
        	
        	messages.set("STAFFER_IS_MANAGING_YOUR_REPORT", "&a&l%staffer is managing your report.");
        	save();
        	
        }

        if (messages.getString("STAFFER_RESOLVED_YOUR_REPORT") == null) {
        	
        	messages.set("STAFFER_RESOLVED_YOUR_REPORT", "&a&l%staffer resolved your report. Type \"&f/myreports&a&l\" for more information.");
        	save();
        	
        }
        
        if (messages.getString("NEW_REPORT") == null) {
        	
        	messages.set("NEW_REPORT", "&6&lThere is a new report.");
        	save();
        	
        }
        
        if (messages.getString("ERR_CANT_REPORT_YOURSELF") == null) {
        	
        	messages.set("ERR_CANT_REPORT_YOURSELF", "&cYou can't report yourself.");
        	save();
        	
        }
        
        if (messages.getString("REPORTS_GUI_ITEM_NAME") == null) {
        	
        	messages.set("REPORTS_GUI_ITEM_NAME", "-> %reported");
        	save();
        	
        }
        
        if (messages.getString("REPORTS_ITEM_DEFAULT_LORE_COLOR") == null) {
        	
        	messages.set("REPORTS_ITEM_DEFAULT_LORE_COLOR", "&e");
        	save();
        	
        }
        
        if (messages.getString("DONT_HAVE_MANAGE_REPORTS") == null) {
        	
        	messages.set("DONT_HAVE_MANAGE_REPORTS", "&cYou don't have reports to manage.");
        	save();
        	
        }
        
        if (messages.getString("CLOSING_REPORT") == null) {
        	
        	messages.set("CLOSING_REPORT", "&eType in chat how did you resolve the report. Type &fcancel &eto cancel.");
        	save();
        	
        }
        
        if (messages.getString("CANCELLED") == null) {
        	
        	messages.set("CANCELLED", "&aCancelled.");
        	save();
        	
        }
        
        if (messages.getString("KICK_REASON") == null) {
        	
        	messages.set("KICK_REASON", "&eType in chat the kick reason. Type &fcancel &eto cancel.");
        	save();
        	
        }
        
        if (messages.getString("NOT_ONLINE") == null) {
        	
        	messages.set("NOT_ONLINE", "&7%player &cisn't online.");
        	save();
        	
        }
        
        if (messages.getString("REPORT_DESCRIPTION_LORE") == null) {
        	
        	messages.set("REPORT_DESCRIPTION_LORE","&e- ID: &7%id |&eFrom &7%player &eto &7%reportedplayer &e|&eReason: &7%reason &e|&eSection: &7%section &e|&eSubSection: &7%subsection &e|&eOpen: &7%open &e |&eResolving: &7%resolving &e|&eTicket Manager: &7%manager &e|&eHow resolved: &7%howResolved");
        	save();
        	
        }
        
        if (messages.getString("WARNING_LEVEL_INCREASE") == null) {
        	
        	messages.set("WARNING_LEVEL_INCREASE", "&7%player&4&l's warning level increased to %warninglevel.");
        	save();
        	
        }
        
        if (messages.getString("WARNING_LEVEL_DECREASE") == null) {
        	
        	messages.set("WARNING_LEVEL_DECREASE", "&7%player&4&l's warning level decreased to %warninglevel.");
        	save();
        	
        }
        
        if (messages.getString("YOUR_WARNING_LEVEL_NULLED") == null) {
        	
        	messages.set("YOUR_WARNING_LEVEL_NULLED", "&aYou don't have any warning levels.");
        	save();
        	
        }
        
        if (messages.getString("ERR_MAX_PLAYERS_IN_GUI") == null) {
        	
        	messages.set("ERR_MAX_PLAYERS_IN_GUI", "&cThis GUI has reached the max size.");
        	save();
        	
        }
        
        // Unlike the messages around it, this default carries no & colour codes.
        if (messages.getString("ERR_LOADING_REPORTS_ON_MYSQL") == null) {
        	messages.set("ERR_LOADING_REPORTS_ON_MYSQL", "Error while loading reports on MySQL database. Are the MySQL credentials right?");
        	save();
        }
        
        if (messages.getString("ERR_SAVING_REPORT_ON_MYSQL") == null) {
        	messages.set("ERR_SAVING_REPORT_ON_MYSQL", "&cError while saving the report on MySQL database: nothing was changed.");
        	save();
        }
        
        if (messages.getString("MANAGERGUI_IS_DISABLED") == null) {
        	
        	messages.set("MANAGERGUI_IS_DISABLED", "&cManagerGUI is disabled.");
        	save();
        	
        }
        
        // The whole GUI layout is seeded only when manager-gui is missing. The enabled flag is
        // written at the root of managerGUI.yml, so its path is enabled, not manager-gui.enabled.
        if (managerGUI.getConfigurationSection("manager-gui") == null) {
        	managerGUI.set("manager-gui.title", "&4Reports Manager");
        	managerGUI.set("enabled", true);
        	
        	managerGUI.set("manager-gui.reporter-skull.name", "&eReporter: %player &7[%status&7]");
        	managerGUI.set("manager-gui.reporter-skull.lore", "&e%player was reported: &c%n &etimes %warninglevel");
        	managerGUI.set("manager-gui.reported-skull.name", "&eReported: %player &7[%status&7]");
        	managerGUI.set("manager-gui.reported-skull.lore", "&e%player was reported: &c%n &etimes %warninglevel");
        	
        	managerGUI.set("manager-gui.quick-messages.item", "paper");
        	managerGUI.set("manager-gui.quick-messages.name", "&eQuick Messages to %player");
        	managerGUI.set("manager-gui.kill.item", "skeleton_skull");
        	managerGUI.set("manager-gui.kill.name", "&4Kill %player");
        	managerGUI.set("manager-gui.kick.item", "barrier");
        	managerGUI.set("manager-gui.kick.name", "&cKick %player");
        	managerGUI.set("manager-gui.resolve.item", "writable_book");
        	managerGUI.set("manager-gui.resolve.name", "&2Resolve Report");
        	managerGUI.set("manager-gui.delete.item", "tnt");
        	managerGUI.set("manager-gui.delete.name", "&4Delete Report");
        	managerGUI.set("manager-gui.location.item", "ender_pearl");
        	managerGUI.set("manager-gui.location.name", "&bReport Location");
        	
        	managerGUI.set("manager-gui.see-inv.item", "chest");
        	managerGUI.set("manager-gui.see-inv.name", "&eSee Inventory");
        	
        	save();
        	
        }
        
        // Checked apart from the block above, so an existing managerGUI.yml that lacks this key
        // still gains it.
        if (managerGUI.getString("manager-gui.unknown-head-name") == null) {
        	managerGUI.set("manager-gui.unknown-head-name", "MHF_Question");
        	save();
        }
        
        unknownHeadName = managerGUI.getString("manager-gui.unknown-head-name");
        
        // These two settings live in reportedPlayers.yml rather than in config.yml.
        if (reportedPlayers.getString("warn-staff-about-updates") == null) {
        	reportedPlayers.set("warn-staff-about-updates", true);
        	save();
        }
        
        warnStaffAboutLevelsUpdates = reportedPlayers.getBoolean("warn-staff-about-updates");
        
        // Four levels are seeded, with reports-count thresholds rising 1, 4, 8 and 16; an existing
        // warning-levels section is left exactly as it is.
        if (reportedPlayers.getConfigurationSection("warning-levels") == null) {
        	
        	reportedPlayers.set("warning-levels.low.display-name", "&aLow");
        	reportedPlayers.set("warning-levels.low.increase-message", "&cYour warning level increased to &alow &cbecause you received one report or more.");
        	reportedPlayers.set("warning-levels.low.decrease-message", "&eYour warning level decreased to &alow&e.");
        	reportedPlayers.set("warning-levels.low.reports-count", 1);
        	
        	reportedPlayers.set("warning-levels.medium.display-name", "&eMedium");
        	reportedPlayers.set("warning-levels.medium.increase-message", "&cWarning! &4Your warning level increased to &emedium &4because you received more than 4 reports.");
        	reportedPlayers.set("warning-levels.medium.decrease-message", "&eYour warning level decreased to &emedium.");
        	reportedPlayers.set("warning-levels.medium.reports-count", 4);
        	
        	reportedPlayers.set("warning-levels.high.display-name", "&4High");
        	reportedPlayers.set("warning-levels.high.increase-message", "&c&lWARNING! &4&lYour warning level increased to &4&l&nHIGH &4&lbecause you received more than 8 reports. You will be among the top players to be checked by the staff.");
        	reportedPlayers.set("warning-levels.high.decrease-message", "&cYour warning level decreased to &4HIGH.");
        	reportedPlayers.set("warning-levels.high.reports-count", 8);
        	
        	reportedPlayers.set("warning-levels.very-high.display-name", "&4&l&nVery High");
        	reportedPlayers.set("warning-levels.very-high.increase-message", "&c&l&nWARNING! &4&l&nYour warning level increased to VERY HIGH because you received more than 16 reports. You will be the first player to be checked by the staff.");
        	// very-high is the top level seeded here, and its decrease-message is the literal text
        	// none.
        	reportedPlayers.set("warning-levels.very-high.decrease-message", "none");
        	reportedPlayers.set("warning-levels.very-high.reports-count", 16);
        	
        	save();
        	
        }
        
        // Defaults for the reported-players GUI are seeded when gui is missing; the item lore
        // holds the %warninglevel and %reported placeholders, one per list entry.
        if (reportedPlayers.getConfigurationSection("gui") == null) {
        	
        	reportedPlayers.set("gui.title", "&4Reported Players");
        	reportedPlayers.set("gui.player-item.name", "&e%player");
        	
        	List<String> list = new ArrayList<String>();
        	
        	list.add("&eWarning Level: %warninglevel");
        	list.add("&eReported times: %reported");
        	
        	reportedPlayers.set("gui.player-item.lore", list);
        	
        	save();
        	
        }
    }
    
    /**
     * Replaces every & with the section sign used by Minecraft formatting codes and adds no
     * prefix; for example, &eMedium becomes §eMedium. The key must exist, because getString gives
     * null for an absent key and calling replace on null throws NullPointerException.
     */
    public String getReportedPlayerString(String s) {
    	return reportedPlayers.getString(s).replace("&", "§");
    }

    /**
     * Joins PREFIX, one space and the requested text, then translates & codes across the combined
     * string. With the defaults, NO_REPORTS yields the prefix &e&lAdvancedReporter > followed by
     * &cThere are no available reports., both coloured. An absent key is concatenated as the text
     * null rather than throwing.
     */
    public String getMessage(String s) {
        return ChatColor.translateAlternateColorCodes('&', messages.getString("PREFIX") + " " + messages.getString(s));
    }

    /**
     * Returns the live object, so changes a caller makes are written by the next save().
     */
    public FileConfiguration getSections() {
        return sections;
    }

    public FileConfiguration getReports() {
        return reports;
    }

    /**
     * Writes all six files on every call, whatever changed. An IOException skips the files after
     * it in this order and is only printed, so callers get no failure signal.
     */
    public void save() {
        try {
            config.save(configsFile);
            managerGUI.save(managerGUIFile);
            reportedPlayers.save(reportedPlayersFile);
            messages.save(messagesFile);
            sections.save(sectionsFile);
            reports.save(reportsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
