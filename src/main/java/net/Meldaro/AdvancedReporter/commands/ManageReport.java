/*
 * Handles the managereport command, which lets a staff player claim one open report. The claimed
 * ticket is marked not open, marked as resolving and assigned to the staffer, either in the YAML
 * reports file or in the MySQL table. A staffer who already manages an unresolved report is
 * refused before the ID is read. If the reporter is online, they may be told who took the report.
 * ReportsManager is set up before the checks and again after an ID has been parsed.
 */
package net.Meldaro.AdvancedReporter.commands;

import java.sql.SQLException;

import net.Meldaro.AdvancedReporter.Main;
import net.Meldaro.AdvancedReporter.ReportTicket;
import net.Meldaro.AdvancedReporter.ReportsManager;
import net.Meldaro.AdvancedReporter.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ManageReport implements CommandExecutor
{
    SettingsManager settings = SettingsManager.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        // The command name is matched ignoring case, unlike the exact match in the delete command.
        if (cmd.getName().equalsIgnoreCase("managereport"))
        {
            if (sender instanceof Player)
            {
                ReportsManager.getInstance().setup();
                
            	Player p = (Player) sender;
                if (p.hasPermission("advancedreporter.managereport") || p.hasPermission("advancedreporter.admin") || p.isOp())
                {
                    // One claim at a time: any ticket managed by this staffer whose howResolved is
                    // still "none" blocks a new claim.
                    for (ReportTicket current : ReportsManager.getReports())
                    {
                        if (current.stafferManager.equalsIgnoreCase(p.getName()) && current.howResolved.equalsIgnoreCase("none"))
                        {
                        	p.sendMessage(settings.getMessage("ERR_ALREADY_HAVE_MANAGE_REPORT"));
                            return false;
                        }
                    }

                    boolean found = false;
                    // Only the first argument is used; any extra arguments are ignored.
                    if (args.length == 0)
                    	p.sendMessage(settings.getMessage("INSERT_REPORT_ID"));
                    else
                    {
                        int reportID;
                        try
                        {
                            reportID = Integer.parseInt(args[0]);
                        } catch (Exception e)
                        {
                        	p.sendMessage(settings.getMessage("NO_VALID_NUMBER"));
                            return false;
                        }

                        // No break on a match, so every ticket with this ID is processed.
                        for (ReportTicket current : ReportsManager.getReports())
                        {
                            if (current.getID() == reportID)
                            {
                            	found = true;
                                // Only open tickets can be claimed. A claimed ticket has open set
                                // to false, so a second staffer trying the same ID gets
                                // ERR_REPORT_NO_OPEN.
                                if (current.getOpen())
                                {
                                    if (!SettingsManager.mySqlON)
                                    {
                                        // The YAML key staffer-manager holds the same value as the
                                        // ticketManager column written in the MySQL branch.
                                        settings.getReports().set("reports-list." + reportID + ".open", false);
                                        settings.getReports().set("reports-list." + reportID + ".staffer-manager", p.getName());
                                        settings.getReports().set("reports-list." + reportID + ".resolving", true);
                                        settings.save();
                                    }
                                    else
                                    {
                                        try
                                        {
                                            // One UPDATE sets all three fields that the YAML
                                            // branch writes one by one.
                                            Main.statement.executeUpdate("UPDATE " + Main.tableName + " SET open=FALSE,ticketManager='" + p.getName() + "',resolving = TRUE WHERE ID=" + reportID + ";");
                                        }
                                        catch (SQLException e)
                                        {
                                            e.printStackTrace();
                                            p.sendMessage(settings.getMessage("ERR_SAVING_REPORT_ON_MYSQL"));
                                            // Returning here skips the success message, the
                                            // reporter notice and the second setup.
                                            return false;
                                        }
                                    }
                                    p.sendMessage(settings.getMessage("SUCCESSFULLY_SELECTED_MANAGE_REPORT"));
                                    
                                    // The reporter is looked up by the name stored on the ticket,
                                    // and the result is null when they are offline.
                                    Player reportingPlayer = Bukkit.getServer().getPlayer(current.getPlayer());

                                    // The reporter is told when the server-wide playerUpdateInfo
                                    // setting is on, or when the staffer holds the admin or
                                    // updateinfo permission.
                                    if (reportingPlayer != null && (SettingsManager.playerUpdateInfo || p.hasPermission("advancedreporter.admin") || p.hasPermission("advancedreporter.updateinfo")))
                                        reportingPlayer.sendMessage(settings.getMessage("STAFFER_IS_MANAGING_YOUR_REPORT").replaceAll("%staffer", p.getName()));
                                }
                                else
                                {
                                    p.sendMessage(settings.getMessage("ERR_REPORT_NO_OPEN"));
                                }
                            }
                        }

                        if (found == false)
                        	p.sendMessage(settings.getMessage("ERR_REPORT_NOT_FOUND"));
                        
                        // Runs whether or not a ticket matched, but not after the early returns
                        // above.
                        ReportsManager.getInstance().setup();
                    }
                } 
                else 
                {
                	p.sendMessage(settings.getMessage("NO_PERMISSION"));
                }
            }

            else sender.sendMessage("Console can't perform this command.");
        }
        // Always false, so Bukkit also shows the command's usage text, if it has one.
        return false;
    }
}
