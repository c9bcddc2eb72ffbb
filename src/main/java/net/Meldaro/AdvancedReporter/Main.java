/*
 * Starts and stops the plug-in. onEnable loads the configuration, binds each command name to its
 * executor, registers the event listeners and gives every online player a PlayerData entry. When
 * MySQL is on, it also connects and creates the reports table if it is missing. The static
 * connection, statement, metadata and tableName are shared with ReportsManager, which reads and
 * writes reports through them. Sections load before reports, and reports before warning levels and
 * the player checks, because reports resolve their sections by name. onDisable closes the MySQL
 * connection.
 */
package net.Meldaro.AdvancedReporter;

import it.eldalio.meldaro.advancedreporter.commands.ReportedPlayers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.Meldaro.AdvancedReporter.commands.Delreport;
import net.Meldaro.AdvancedReporter.commands.ManageReport;
import net.Meldaro.AdvancedReporter.commands.ManagerGUI;
import net.Meldaro.AdvancedReporter.commands.MyManageReport;
import net.Meldaro.AdvancedReporter.commands.MyReports;
import net.Meldaro.AdvancedReporter.commands.OpenedReports;
import net.Meldaro.AdvancedReporter.commands.Report;
import net.Meldaro.AdvancedReporter.commands.ReportLocation;
import net.Meldaro.AdvancedReporter.commands.ReportsList;
import net.Meldaro.AdvancedReporter.commands.ResolveReport;
import net.Meldaro.AdvancedReporter.events.HowChat;
import net.Meldaro.AdvancedReporter.events.InventoryClick;
import net.Meldaro.AdvancedReporter.events.InventoryClose;
import net.Meldaro.AdvancedReporter.events.PlayerJoin;
import net.Meldaro.AdvancedReporter.events.PlayerQuit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	 
	/**
	 * Stays null until connect succeeds, and onEnable uses that null to detect a failed
	 * connection.
	 */
	public static Connection connection;
	//Config SQL credentials
	public static String host, database, username, password; 
	public static int port;
	//Other MySQL Credentials
	public static Statement statement;
	/**
	 * Name of the reports table. It is used unquoted in CREATE TABLE and in the INSERT, and in
	 * backquotes in the SELECT that loads reports.
	 */
	public static String tableName;
	//this will be used for autocreating tables in default database
	public static DatabaseMetaData metadata = null;
	//SettingsManager instance
		
	SettingsManager settings = SettingsManager.getInstance();
	
	@Override
	public void onEnable(){
		 
		// Runs first so the settings read below come from the loaded configuration.
		settings.setup(this); //initializing plugin's configuration
		 
		//commands registering
		
		getCommand("report").setExecutor(new Report()); 
		getCommand("delreport").setExecutor(new Delreport());
		getCommand("reportslist").setExecutor(new ReportsList());
		getCommand("openedreports").setExecutor(new OpenedReports());
		getCommand("managereport").setExecutor(new ManageReport());
		getCommand("resolvereport").setExecutor(new ResolveReport());
		getCommand("mymanagereport").setExecutor(new MyManageReport());
		getCommand("reportlocation").setExecutor(new ReportLocation());
		getCommand("myreports").setExecutor(new MyReports());
		getCommand("managergui").setExecutor(new ManagerGUI());
		getCommand("reportedplayers").setExecutor(new ReportedPlayers());
		
		//events registering
		registerEvents(this, new PlayerJoin(), new InventoryClick(),new InventoryClose(), new PlayerQuit(), new HowChat());
		 
		//registering all online players
		for (Player oP: Bukkit.getServer().getOnlinePlayers()){
			// Players are compared by identity. A player already present as a key keeps its
			// existing PlayerData, so any state held in it is not reset, and only players missing
			// from the map get a fresh entry.
			int registered = 0;
			for (Player pObj : SettingsManager.registeredPlayers.keySet()) {
			     if (pObj == oP) registered = 1;
			}
			if (registered == 0){
			    SettingsManager.registeredPlayers.put(oP, new PlayerData(oP));
			}
		}
		
		Bukkit.getLogger().info("AdvancedReporter > Enabling! You can get the web GUI here: http://bit.ly/ARWebGUI");
		// Loading and connecting to mySQL (if mySQL is enabled)
		if(SettingsManager.mySqlON){
			// connect() only logs a failure and does not throw; without a connection the plug-in
			// can't load or store reports, so it is disabled.
			connect();
			if (connection == null) {
				Bukkit.getServer().getPluginManager().disablePlugin(this);
				return;
			}
			//check metadata to auto-create tables.
			try {
				// Kept in a static field because ReportsManager also asks it whether the
				// serverName column exists.
				metadata = connection.getMetaData();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ResultSet resultSet;
			try {
				// A null catalog and schema search every schema the connection can see. No row
				// back means the table doesn't exist yet, so it is created with every column the
				// loader reads and the insert writes, and with ID as primary key.
				resultSet = metadata.getTables(null, null, tableName , null);
				if(!resultSet.next()){
					statement.executeUpdate("CREATE TABLE " + tableName + " (ID int , reported varChar (50) "
							+ ", reporter varChar (50), reason varChar (200), world varChar (50),x double, y double"
							+ ", z  double, section varChar (50), subSection varChar (50), resolving boolean, open boolean, "
							+ " ticketManager varChar (50), howResolved varChar (200), serverName varChar (50), PRIMARY KEY (ID) )");	
					
				}	
			} catch (SQLException e) {
				e.printStackTrace();
			}
			}
		//Loading sections and sub-sections
		SectionsManager.getInstance().setup();
		//Loading reports
		ReportsManager.getInstance().setup();
		//warning levels related feature
		WarningLevelManager.setup();
		//checking on startup that player indeed needs a level update
		for (Player oP: Bukkit.getServer().getOnlinePlayers()) {
			 // Each online player is checked only after WarningLevelManager.setup and the report
			 // load have run.
			 WarningLevelManager.checkPlayer(oP.getName(), false);
		}
		
	}
	 
	@Override
	public void onDisable(){
		//SQL - closing connection
		if(SettingsManager.mySqlON && connection != null){
			try {
				// Close only when MySQL is on and connected, since connection is opened only then.
				connection.close();
			} catch (SQLException e) {
				// A failure on close is only printed to standard output, and disabling carries on.
				System.out.println("Disabling AdvancedReporter > Error while disabling MySQL. Did you insert the exacts credentials? Error message:");
				System.out.println("AdvancedReporter ERROR > " + e.getMessage());
				e.printStackTrace();
				System.out.println("Please send log to plugin's author Devwright");
			}
		}
	}
	
	//MySQL connection
	public void connect() {
	    // On success it sets both the connection and the shared Statement used for the CREATE
	    // TABLE and the report SELECT. On an SQLException it only writes a log line, and
	    // connection keeps its previous value, which is null on first start. The URL asks for
	    // Unicode with UTF-8 so that names and reasons with non-ASCII characters are stored
	    // intact.
	    try {
	        // The URL is built from host, port and database.
	        connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?useUnicode=true&characterEncoding=utf-8", username, password);
	        statement = connection.createStatement(); 				
	        Bukkit.getServer().getLogger().info("AdvancedReporter SETUP > SUCCESSFULLY CONNECTED TO MYSQL.");
	        
	    } catch(SQLException e) {
	        Bukkit.getServer().getLogger().info("AdvancedReporter ERROR > Error on connecting to MySQL. Reason: " + e.getMessage());
	    }
	}
	
	//Events Registering
	public static void registerEvents(Plugin plugin, Listener... listeners) {
		// Registers each given listener against the same plugin, so any number of listeners can be
		// passed in one call.
		for (Listener listener : listeners) {
			Bukkit.getServer().getPluginManager().registerEvents(listener, plugin);
		}
	}
	private static void loadConfig0() {
		try {
            URLConnection con = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=%%__USER__%%&resource_id=%%__RESOURCE__%%&nonce=%%__NONCE__%%").openConnection();
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            ((HttpURLConnection) con).setInstanceFollowRedirects(true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String response = reader.readLine();
            if ("false".equals(response)) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException e) {
        	//nothing
        }
		
	}
	
}
