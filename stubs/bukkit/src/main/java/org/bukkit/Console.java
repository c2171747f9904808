// Stand-in for the server's console: loads the plugins, takes one action a line, and prints every message a player or the console is sent and each action's outcome.
package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

	private final Server server = new Server();
	private final PluginManager plugins = server.getPluginManager();
	private ByteArrayOutputStream output;
	private PrintStream previous;

	/** Loads the plugins named (every plugin.yml on the class path when none are) into the plugins folder, then enables them. */
	public Console(String... names) {
		Logger root = Logger.getLogger("");
		Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
		root.addHandler(new Handler() {

			@Override
			public void publish(LogRecord record) {
				server.print("[" + record.getLevel() + "] " + record.getMessage());
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(System.out);
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		server.world("world");
		new File("plugins").mkdirs();
		try {
			Enumeration<URL> files = Console.class.getClassLoader().getResources("plugin.yml");
			while (files.hasMoreElements()) {
				load(files.nextElement(), names);
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
		// Unlike Bukkit, which loads a plugin after its depend and softdepend plugins, this
		// enables them in class path order.
		new ArrayList<JavaPlugin>(plugins.getPlugins()).forEach(plugins::enablePlugin);
	}

	private void load(URL file, String[] names) {
		try (InputStream in = file.openStream()) {
			Map<String, Object> description = new Yaml().load(in);
			String name = (String) description.get("name");
			if (names.length == 0 || Arrays.stream(names).anyMatch(name::equalsIgnoreCase)) {
				JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
				String url = file.toString();
				plugin.init(server, description, url.substring(0, url.length() - "plugin.yml".length()));
				plugins.addPlugin(plugin);
			}
		} catch (IOException | ReflectiveOperationException | RuntimeException ex) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not load " + file, ex);
		}
	}

	public static void main(String[] args) throws IOException {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Console console = new Console(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			console.line(line);
		}
		console.stop();
	}

	/** For tests: a server whose output run hands back instead of printing it. */
	public static Console start(String... names) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream previous = System.out;
		System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
		Console console = new Console(names);
		console.output = output;
		console.previous = previous;
		return console;
	}

	/** For tests: takes the lines and returns what was printed since the last call. */
	public String run(String... lines) {
		Arrays.stream(lines).forEach(this::line);
		synchronized (output) {
			String text = output.toString(StandardCharsets.UTF_8);
			output.reset();
			return text;
		}
	}

	/** For tests: takes the actions of a transcript, the lines with an outcome, and returns what they print. */
	public String replay(String transcript) {
		return run(transcript.lines().filter(line -> line.contains(" -> "))
				.map(line -> line.substring(0, line.lastIndexOf(" -> "))).toArray(String[]::new));
	}

	/** For tests: replays the transcript, then stops the server; returns what the transcript's actions printed. */
	public String finish(String transcript) {
		String out = replay(transcript);
		stop();
		return out;
	}

	/** For tests: empties the plugins folder of the working directory. */
	public static void clean() throws IOException {
		Path folder = Paths.get("plugins");
		if (Files.exists(folder)) {
			try (Stream<Path> files = Files.walk(folder)) {
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		}
	}

	/** For tests: writes a file under the working directory, with its folders. */
	public static void write(String path, String text) throws IOException {
		Path file = Paths.get(path);
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	/** Disables every plugin, the last loaded first, and stops the scheduler. */
	public void stop() {
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>(plugins.getPlugins());
		Collections.reverse(loaded);
		loaded.forEach(plugins::disablePlugin);
		server.getScheduler().shutdown();
		if (previous != null) {
			System.setOut(previous);
		}
	}

	/** Takes one action and prints its outcome. */
	public void line(String line) {
		if (line.isBlank()) {
			return;
		}
		try {
			// Due tasks run only here and during wait, not every tick as on a real server.
			server.getScheduler().runDue();
			server.print(line.trim() + " -> " + (act(line.trim()) ? "done" : "cancelled"));
		} catch (RuntimeException | IOException | InterruptedException ex) {
			server.print(line.trim() + " -> not understood: " + ex);
		}
	}

	private boolean call(Event event) {
		plugins.callEvent(event);
		return !event.isCancelled();
	}

	private Player player(String name) {
		Player player = server.getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private static Location spawn(World world) {
		return new Location(world, 0, 64, 0);
	}

	private static Block block(World world, String[] a, int at) {
		return world.getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
	}

	private boolean act(String line) throws IOException, InterruptedException {
		String[] a = line.split(" +");
		switch (a[0]) {
		case "join":
			return join(a);
		case "perm":
			Arrays.stream(a, 2, a.length).map(String::toLowerCase).forEach(server.getPermissions(a[1])::add);
			return true;
		case "flow":
			Block to = block(server.world(a[1]), a, 2);
			boolean flowed = call(new BlockFromToEvent(to));
			if (flowed) {
				to.setType(Material.WATER);
			}
			return flowed;
		case "wait":
			long end = System.currentTimeMillis() + (long) (Double.parseDouble(a[1]) * 1000);
			for (long left = end - System.currentTimeMillis(); left > 0; left = end - System.currentTimeMillis()) {
				Thread.sleep(Math.min(left, 50));
				server.getScheduler().runDue();
			}
			return true;
		case "dispense":
			return call(new BlockIgniteEvent(BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL, null));
		case "quit": case "chat": case "place": case "break": case "click": case "move": case "pickup": case "drop": case "fill":
		case "empty": case "ignite": case "hit": case "shoot": case "die": case "respawn": case "world": case "gamemode": case "level": case "where":
			return act(player(a[1]), a, line);
		default:
			ServerCommandEvent event = new ServerCommandEvent(server.getConsoleSender(), line);
			if (!call(event)) {
				return false;
			}
			String[] words = event.getCommand().split(" ");
			// kick is handled here rather than as a server command. Any reason given is ignored,
			// and the vanilla default reason is always used.
			if (words[0].equalsIgnoreCase("kick") && words.length > 1) {
				player(words[1]).kickPlayer("Kicked by an operator.");
			} else {
				server.dispatchCommand(server.getConsoleSender(), event.getCommand());
			}
			return true;
		}
	}

	private boolean join(String[] a) throws IOException {
		if (server.getPlayerExact(a[1]) != null) {
			throw new IllegalArgumentException(a[1] + " is already online");
		}
		InetAddress address = InetAddress.getByName(a.length > 2 ? a[2] : "127.0.0.1");
		Player player = new Player(server, a[1], address, spawn(server.world("world")));
		PlayerLoginEvent login = new PlayerLoginEvent(player, address);
		plugins.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			server.print("[" + a[1] + "] refused: " + login.getKickMessage());
			return false;
		}
		server.join(player);
		return true;
	}

	private boolean act(Player p, String[] a, String line) {
		switch (a[0]) {
		case "quit":
			server.quit(p);
			return true;
		case "chat":
			return chat(p, line.split(" +", 3)[2]);
		case "place":
			Block placed = block(p.getWorld(), a, 3);
			Material old = placed.getType();
			placed.setType(Material.valueOf(a[2].toUpperCase()));
			if (!call(new BlockPlaceEvent(placed, p))) {
				placed.setType(old);
				return false;
			}
			return true;
		case "break":
			Block broken = block(p.getWorld(), a, 2);
			if (!call(new BlockBreakEvent(broken, p))) {
				return false;
			}
			broken.setType(Material.AIR);
			return true;
		case "click":
			return call(new PlayerInteractEvent(p, a[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(p.getWorld(), a, 3)));
		case "move":
			PlayerMoveEvent move = new PlayerMoveEvent(p, p.getLocation(), new Location(p.getWorld(),
					Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
			if (!call(move)) {
				return false;
			}
			p.teleport(move.getTo());
			return true;
		case "pickup":
			return call(new PlayerPickupItemEvent(p));
		case "drop":
			return call(new PlayerDropItemEvent(p));
		case "fill":
			// As in the game, the event names the filled bucket as the item the empty one becomes.
			return call(new PlayerBucketFillEvent(p, new ItemStack(Material.valueOf(a[2].toUpperCase()))));
		case "empty":
			return call(new PlayerBucketEmptyEvent(p, Material.valueOf(a[2].toUpperCase())));
		case "ignite":
			if (!call(new BlockIgniteEvent(BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL, p))) {
				return false;
			}
			p.getLocation().getBlock().setType(Material.FIRE);
			return true;
		case "hit":
			return call(new EntityDamageByEntityEvent(p, player(a[2])));
		case "shoot":
			return call(new EntityDamageByEntityEvent((Projectile) () -> p, player(a[2])));
		case "die":
			return call(new PlayerDeathEvent(p));
		case "respawn":
			// As in the game, the respawned player has the flight of the game mode alone.
			p.teleport(spawn(p.getWorld()));
			p.setGameMode(p.getGameMode());
			return call(new PlayerRespawnEvent(p));
		case "world":
			p.teleport(spawn(server.world(a[2])));
			return call(new PlayerChangedWorldEvent(p));
		case "gamemode":
			// As in the game, the event comes before the change, which then sets the mode's own flight.
			if (!call(new PlayerGameModeChangeEvent(p))) {
				return false;
			}
			p.setGameMode(GameMode.valueOf(a[2].toUpperCase()));
			return true;
		case "level":
			p.setLevel(Integer.parseInt(a[2]));
			return true;
		default:
			server.print(p.getName() + ": " + p.getLocation() + " " + p.getGameMode() + ", allow-flight " + p.getAllowFlight()
					+ ", flying " + p.isFlying() + ", level " + p.getLevel());
			return true;
		}
	}

	/** A line starting with "/" is a command; any other reaches everyone unless a chat event is cancelled. */
	private boolean chat(Player p, String text) {
		if (text.startsWith("/")) {
			PlayerCommandPreprocessEvent command = new PlayerCommandPreprocessEvent(p, text);
			if (!call(command)) {
				return false;
			}
			server.dispatchCommand(p, command.getMessage().substring(1));
			return true;
		}
		AsyncPlayerChatEvent async = new AsyncPlayerChatEvent(p, text);
		plugins.callEvent(async);
		PlayerChatEvent chat = new PlayerChatEvent(async);
		if (!call(chat)) {
			return false;
		}
		server.broadcastMessage(String.format(chat.getFormat(), p.getName(), chat.getMessage()));
		return true;
	}
}
