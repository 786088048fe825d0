// Stand-in for the Bukkit API of a Minecraft server, not the real one: a command that plugin.yml
// declares, as getCommand returns it (the real server's PluginCommand).
package org.bukkit.command;

public class Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public Command(String usage) {
        this.usage = usage;
    }

    // The usage line from plugin.yml
    public String getUsage() {
        return usage;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}
