/*
 * Mutes chat for each newly joined player who lacks the pct.bypass permission until a configured
 * number of seconds has passed. Joining adds the player's name to a shared list and schedules a
 * delayed async task. The chat handler cancels messages from any listed name, and the task later
 * removes the name and sends an unmute notice. The messages and the delay are read once from the
 * config at enable.
 */
package me.BellaVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PermChatTimer extends JavaPlugin implements Listener {

    // Synchronized: the main thread, the async chat handler and the scheduler's tasks all use it.
    private List<String> list = Collections.synchronizedList(new ArrayList<String>());
    private String mutedMessage;
    private String unmuteMessage;
    private int timer;

    public void onEnable() {
        list.clear();

        // With defaults copied, keys missing from the server's config take the bundled default
        // values, and saveConfig below writes them out.
        this.getConfig().options().copyDefaults(true);

        mutedMessage = this.getConfig().getString("config.mutedMessage");
        unmuteMessage = this.getConfig().getString("config.unmuteMessage");
        // Mute length in seconds, so 30 gives a 600-tick delay in scheduleTask.
        timer = this.getConfig().getInt("config.timer");

        saveConfig();
        reloadConfig();

        this.getServer().getPluginManager().registerEvents(this, this);
    }

    private boolean hasTimer(String userName) {
        return this.list.contains(userName);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        String userName = player.getName();

        if (!player.hasPermission("pct.bypass")) {
            // A rejoin before expiry adds a second entry and a second task, and each run removes
            // only one entry, so the player stays muted until the last task fires.
            this.list.add(userName);
            scheduleTask(player);
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        String userName = player.getName();

        if (hasTimer(userName)) {
            e.setCancelled(true);
            // An empty message cancels the chat silently.
            if (mutedMessage.length() > 0) {
                mutedMessage = ChatColor.translateAlternateColorCodes('&', mutedMessage);
                player.sendMessage(mutedMessage);
            }
        }
    }

    private void scheduleTask(final Player player) {
        final String userName = player.getName();
        // The configured timer is in seconds; the scheduler delay is in ticks (20 per second).
        this.getServer().getScheduler().
                scheduleAsyncDelayedTask(this, new Runnable() {
                    @Override
                    public void run() {
                        if (hasTimer(userName)) {
                            list.remove(userName);
                            // The name is removed even when the unmute message is empty, and only
                            // the notice is skipped.
                            if (player != null && unmuteMessage.length() > 0) {
                                unmuteMessage = ChatColor.translateAlternateColorCodes('&', unmuteMessage);
                                player.sendMessage(unmuteMessage);
                            }
                        }
                    }
                }, this.timer * 20);
    }

    public void onDisable() {
        list.clear();
    }

}
