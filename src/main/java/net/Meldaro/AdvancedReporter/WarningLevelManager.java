/*
 * Loads warning levels from the reported-players configuration into one static list, then
 * re-evaluates an online player's level from how many unresolved reports name them. setup appends
 * to the list without clearing it, so each call adds the configured levels again. checkPlayer is
 * run after a report changes, for example by the delete command, and raises, lowers, sets or
 * clears the level stored in that player's PlayerData. The list order from configuration is used
 * as the order of thresholds, lowest first.
 */
package net.Meldaro.AdvancedReporter;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WarningLevelManager
{
    /**
     * Shared and order-sensitive: index 0 is the lowest threshold, and the level at index + 1 is
     * the neighbour that the decrease and silent-set rules look at.
     */
    private static ArrayList<WarningLevel> warningLevels = new ArrayList<WarningLevel>();
    private static SettingsManager settings = SettingsManager.getInstance();

    public static void setup()
    {
        // With levels disabled the list stays empty, and checkPlayer returns early on the same
        // flag before it reaches get(0).
        if (!SettingsManager.warningLevelsEnabled)
            return;

        // Only the direct children of warning-levels are read (getKeys(false)), and their order
        // becomes the list order.
        Set<String> levelNames = SettingsManager.getInstance().reportedPlayers.getConfigurationSection("warning-levels").getKeys(false);

        for (String levelName : levelNames)
        {
            String displayName = settings.getReportedPlayerString("warning-levels." + levelName + ".display-name");
            String increaseMessage = settings.getReportedPlayerString("warning-levels." + levelName + ".increase-message");
            if (increaseMessage.equalsIgnoreCase(""))
                increaseMessage = null;
            String decreaseMessage = settings.getReportedPlayerString("warning-levels." + levelName + ".decrease-message");
            if (decreaseMessage.equalsIgnoreCase(""))
                decreaseMessage = null;
            // reports-count is read as a string and parsed, so a missing or non-numeric value
            // throws NumberFormatException and stops the remaining levels from loading.
            int reportsCount = Integer.parseInt(settings.reportedPlayers.getString("warning-levels." + levelName + ".reports-count"));

            WarningLevel warningLevel = new WarningLevel(reportsCount, levelName, displayName, increaseMessage, decreaseMessage);
            warningLevels.add(warningLevel);
        }
    }

    public static void checkPlayer(String reportedPlayer, boolean showMessages)
    {
        if (!SettingsManager.warningLevelsEnabled)
            return;

        Bukkit.getServer().getLogger().info(reportedPlayer);
        Player player = Bukkit.getServer().getPlayer(reportedPlayer);
        
        // Offline players are skipped, because the level lives in the PlayerData looked up by the
        // online Player object.
        if (player == null)
            return;

        PlayerData playerData = SettingsManager.registeredPlayers.get(player);

        ArrayList<ReportTicket> unresolvedReports = new ArrayList<ReportTicket>();
        
        // A report counts when its reported name matches ignoring case and its howResolved is
        // still "none".
        for (ReportTicket report : ReportsManager.getReports())
        {
            if (report.getReportedName().equalsIgnoreCase(player.getName()) && report.howResolved.equalsIgnoreCase("none"))
                unresolvedReports.add(report);
        }
        
        // With no unresolved reports, or fewer than the first level needs, the level is cleared.
        if (unresolvedReports.size() == 0 || (playerData.getCurrentWarningLevel() != null && unresolvedReports.size() < warningLevels.get(0).getReportsCount()))
        {
            playerData.setCurrentWarningLevel(null);
            if (showMessages)
            {
            	if (SettingsManager.getInstance().getMessage("YOUR_WARNING_LEVEL_NULLED") != null)
                player.sendMessage(SettingsManager.getInstance().getMessage("YOUR_WARNING_LEVEL_NULLED"));
            }
            return;
        }

        // The first rule that matches ends the check. With levels at 3 and 5, three reports raise
        // the player to the first level, and four reports (4 + 1 = 5) call decreaseWarningLevel
        // with the first level only for a player still on the second one.
        for (WarningLevel warningLevel : warningLevels)
        {
            if (unresolvedReports.size() == warningLevel.getReportsCount() && (playerData.getCurrentWarningLevel() == null || playerData.getCurrentWarningLevel() != warningLevel))
            {
                playerData.increaseWarningLevel(warningLevel);
                return;
            }

            if (warningLevels.indexOf(warningLevel) + 1 != warningLevels.size() && unresolvedReports.size() + 1 == warningLevels.get(warningLevels.indexOf(warningLevel) + 1).getReportsCount()
                    && playerData.getCurrentWarningLevel() == warningLevels.get(warningLevels.indexOf(warningLevel) + 1))
            {
                playerData.decreaseWarningLevel(warningLevel);
                return;
            }

            // Silent placement for a player with no level, whose count is above this level's
            // threshold and below the next one, or above the last. With levels at 3 and 5, a
            // player with no level and 4 reports gets the first level here without
            // increaseWarningLevel.
            if (playerData.getCurrentWarningLevel() == null && unresolvedReports.size() >= warningLevels.get(0).getReportsCount() && unresolvedReports.size() > warningLevel.getReportsCount() && (warningLevels.indexOf(warningLevel) + 1 >= warningLevels.size() || warningLevels.get(warningLevels.indexOf(warningLevel) + 1).getReportsCount() - unresolvedReports.size() > 0))
            {
                playerData.setCurrentWarningLevel(warningLevel);
                return;
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect later checks.
     */
    public static ArrayList<WarningLevel> getWarningLevels()
    {
        return warningLevels;
    }

    public static void addWarningLevel(WarningLevel warningLevel)
    {
        // Appended at the end, so the index-based rules treat it as the highest level whatever its
        // count is.
        warningLevels.add(warningLevel);
    }
}
