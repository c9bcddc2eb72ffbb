/*
 * Handles the delreport command for players. After a permission check it parses a report ID,
 * removes the matching ticket from the YAML reports file or from the MySQL table, and then re-runs
 * the warning-level check for the reported player. ReportsManager is set up before the search and
 * again after the deletion, and the second setup comes before checkPlayer, which counts tickets
 * from ReportsManager.getReports().
 */
package net.Meldaro.AdvancedReporter.commands;

import java.sql.SQLException;

import net.Meldaro.AdvancedReporter.Main;
import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;
import net.Meldaro.AdvancedReporter.WarningLevelManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Delreport implements CommandExecutor
{
    SettingsManager settings = SettingsManager.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        if (cmd.getName().equals("delreport"))
        {
            if (sender instanceof Player)
            {
            	ReportsManager.getInstance().setup();
            	
                Player p = (Player) sender;
                // Any one of the admin permission, the delete permission or operator status lets
                // the player continue.
                if (!p.hasPermission("advancedreporter.admin") && !p.hasPermission("advancedreporter.delete")&& !p.isOp())
                {
                	p.sendMessage(settings.getMessage("NO_PERMISSION"));
                } 
                else
                {
                    if (args.length < 1)
                    	p.sendMessage(settings.getMessage("INSERT_REPORT_ID"));
                    else
                    {
                        int reportID;
                        try
                        {
                            // Any parse failure sends NO_VALID_NUMBER and ends the command before
                            // the search.
                            reportID = Integer.parseInt(args[0]);
                        }
                        catch (Exception e)
                        {
                            p.sendMessage(settings.getMessage("NO_VALID_NUMBER"));
                            return false;
                        }

                        boolean found = false;
                        String reportedName = null;

                        // The loop does not stop at a match, so every ticket with this ID is
                        // deleted and each one sends the success message.
                        for (ReportTicket report : ReportsManager.getReports())
                        {
                            if (report.getID() == reportID)
                            {
                                found = true;

                                if (!SettingsManager.mySqlON)
                                {
                                    // Setting the ticket's path to null removes its whole section,
                                    // which is then written to disk.
                                    settings.getReports().set("reports-list." + report.getID(), null);
                                    settings.save();
                                }
                                else
                                {
                                    try
                                    {
                                        Main.statement.executeUpdate("DELETE FROM " + Main.tableName + " WHERE ID=" + reportID + ";");
                                    }
                                    catch (SQLException e)
                                    {
                                        // A failed SQL delete is printed, and the staffer told.
                                        e.printStackTrace();
                                        p.sendMessage(settings.getMessage("ERR_SAVING_REPORT_ON_MYSQL"));
                                        // Returning here also skips the second setup and the
                                        // warning-level check.
                                        return false;
                                    }
                                }

                                p.sendMessage(settings.getMessage("REPORT_DELETED_SUCCESSFULLY"));

                                reportedName = report.getReportedName();
                            }
                        }

                        if (found == false)
                        	p.sendMessage(settings.getMessage("ERR_REPORT_NOT_FOUND"));

                        ReportsManager.getInstance().setup();

                        // reportedName stays null when no ticket matched, so no check runs and no
                        // level messages are sent.
                        if (reportedName != null)
                            WarningLevelManager.checkPlayer(reportedName, true);
                    }
                }
            } else sender.sendMessage("Only the players can perform this command.");
        }

        // Always false, so Bukkit also shows the command's usage text, if it has one, after every
        // run.
        return false;
    }
}
