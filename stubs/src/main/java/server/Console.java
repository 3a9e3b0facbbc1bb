// Stand-in for the Minecraft server: loads a plugin as a server does, then turns typed lines into
// commands, chat and passing ticks, and prints what the world shows after each line.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {
    public final Server server = new Server();
    public final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PrintStream out;

    // Creates the main class that the plugin's plugin.yml names, with its data folder
    // plugins/<name>/ under workDir and its commands, and enables it
    @SuppressWarnings("unchecked")
    public Console(File pluginPath, File workDir, PrintStream out) throws Exception {
        this.out = out;
        Bukkit.setServer(server);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, Console.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> listed = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        listed.forEach((name, settings) -> commands.put(name, new PluginCommand(settings == null ? null : (String) settings.get("usage"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(workDir, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
    }

    public void handle(String line) throws Exception {
        boolean tab = line.startsWith("tab /");
        // Only tab keeps a trailing empty word, which asks for the next word
        String[] words = line.split(" ", tab ? -1 : 0);
        Player player = server.getPlayer();
        if (tab || line.startsWith("/")) {
            String label = words[tab ? 1 : 0].substring(1);
            String[] args = Arrays.copyOfRange(words, tab ? 2 : 1, words.length);
            PluginCommand command = commands.get(label);
            if (command == null) {
                out.println("Unknown command: " + label);
            } else if (tab) {
                out.println(command.tabComplete(out::println, label, args));
            } else {
                command.execute(out::println, label, args);
            }
        } else if (words[0].equals("move") && words.length == 4) {
            player.teleport(new Location(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
        } else if (words[0].equals("wait") && words.length == 2) {
            // Runs the ticks back to back at once, where a server spaces them 50 milliseconds
            // apart.
            for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                server.getScheduler().tick();
            }
        } else {
            out.println("<" + player.getName() + "> " + line);
            // Fires the chat event on this thread between ticks, where a server fires player chat
            // off its main thread.
            server.getPluginManager().callEvent(new AsyncPlayerChatEvent(player, line));
        }
        World world = server.getWorld();
        for (Entity entity : world.getEntities()) {
            out.println("  stand \"" + ((ArmorStand) entity).getCustomName() + "\" at " + entity.getLocation());
        }
        for (World.SpawnedParticle particle : world.getParticles()) {
            out.println("  particle " + particle.type() + " x" + particle.count() + " at " + particle.at());
        }
        world.getParticles().clear();
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File(args.length > 0 ? args[0] : "target/classes"), new File("."), System.out);
        Player player = console.server.getPlayer();
        System.out.println(player.getName() + " is online in " + player.getWorld().getName() + " at " + player.getLocation());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                console.handle(line);
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
        console.plugin.onDisable();
    }
}
