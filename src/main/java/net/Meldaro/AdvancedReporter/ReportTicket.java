/*
 * Holds one report. Its ID, reporter, reported player, location, section, sub-section, reason and
 * server name are fixed at construction. The open flag, handling staffer, resolving flag and
 * resolution text are set afterwards by ReportsManager when it builds the ticket from a file entry
 * or a database row.
 */
package net.Meldaro.AdvancedReporter;

import org.bukkit.Location;

public class ReportTicket{
	private int ID;
	private String pName;
	private String reportedPlayerName;
	private Location reportedLocation;
	private Section sec;
	private SubSection sub;
	/**
	 * Stays false until setOpen is called.
	 */
	private boolean open;
	/**
	 * The single constructor always replaces this default with its reason argument.
	 */
	private String reason = "disabled*";
	public String stafferManager;
	public boolean resolving;
	public String howResolved;
	//multi-server
	public String serverName;
	
	public ReportTicket(int ID, String playerName, String reportedPlayerName, Location reportedLocation, Section sec, SubSection sub, String reason, String serverName){
		this.ID = ID;
		this.pName = playerName;
		this.reportedPlayerName = reportedPlayerName;
		this.reportedLocation = reportedLocation;
		this.sec = sec;
		this.sub = sub;
		this.reason = reason;
		this.serverName = serverName;

	}
	
	public String getPlayer(){
		return pName;
	}
	
	public String getReportedName(){
		return reportedPlayerName;
	}
	
	public Location getReportedLocation(){
		return reportedLocation;
	}
	
	public Section getSection(){
		return sec;
	}
	
	public SubSection getSubSection(){
		return sub;
	}

	public boolean getOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
		
	}
	public int getID(){
		return ID;
	}
	
	public String getReason(){
		return reason;
	}
	
	public String getServerName(){
		return serverName;
	}
	
}
