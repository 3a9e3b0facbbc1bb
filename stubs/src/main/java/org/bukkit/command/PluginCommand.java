// Stand-in for the server's Bukkit API: a command from plugin.yml, run by the plugin's executor.
package org.bukkit.command;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // As a server does, a false answer sends the usage line
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args) && getUsage() != null) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
    }

    // Asks the executor when it completes too; where it has no answer, online player names
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> found = executor instanceof TabCompleter
                ? ((TabCompleter) executor).onTabComplete(sender, this, alias, args) : null;
        if (found == null) {
            String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
            found = Bukkit.getServer().getOnlinePlayers().stream().map(Player::getName)
                    .filter(name -> name.toLowerCase().startsWith(last)).collect(Collectors.toList());
        }
        return found;
    }
}
