/*
 * Holds one warning level as plain mutable data: the count of unresolved reports that triggers it,
 * its configuration key, the name shown to players, and its increase and decrease messages.
 * WarningLevelManager builds these from configuration and compares them to a player's current
 * level by object identity, so two levels with equal fields still count as different levels.
 */
package net.Meldaro.AdvancedReporter;

public class WarningLevel
{
    /**
     * Exact number of unresolved reports at which checkPlayer raises a player to this level. The
     * manager treats the first level in its list as the lowest threshold and the next index as the
     * next level up.
     */
    private int reportsCount;
    private String name;
    private String displayName;
    /**
     * Null when the configured text was empty, because setup in WarningLevelManager turns a blank
     * value into null.
     */
    private String increaseMessage;
    private String decreaseMessage;

    public WarningLevel(int reportsCount, String name, String displayName, String increaseMessage, String decreaseMessage)
    {
        this.reportsCount = reportsCount;
        this.name = name;
        this.displayName = displayName;
        this.increaseMessage = increaseMessage;
        this.decreaseMessage = decreaseMessage;
    }

    public int getReportsCount()
    {
        return reportsCount;
    }

    public void setReportsCount(int reportsCount)
    {
        this.reportsCount = reportsCount;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getIncreaseMessage()
    {
        return increaseMessage;
    }

    public void setIncreaseMessage(String increaseMessage)
    {
        this.increaseMessage = increaseMessage;
    }

    public String getDecreaseMessage()
    {
        return decreaseMessage;
    }

    public void setDecreaseMessage(String decreaseMessage)
    {
        this.decreaseMessage = decreaseMessage;
    }
}
