package me.BellaVo;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class LiquidLite extends JavaPlugin implements Listener {
  // Block types that flowing liquids are not allowed to wash away
  private static ArrayList<Material> blocks = new ArrayList<>();

  public void onEnable() {
    // Copies default config values into the saved file before reloading it.
    getConfig().options().copyDefaults(true);
    saveConfig();
    reloadConfig();
    // Clearing first keeps the static list free of duplicates if the plugin is enabled again in
    // the same JVM.
    blocks.clear();
    loadBlocks();
    getServer().getPluginManager().registerEvents(this, this);
  }

  private void loadBlocks() {
    blocks.add(Material.REDSTONE_WIRE);

    blocks.add(Material.REDSTONE_TORCH_OFF);
    blocks.add(Material.REDSTONE_TORCH_ON);
    blocks.add(Material.REDSTONE);
    blocks.add(Material.LEVER);
    blocks.add(Material.STONE_BUTTON);

    blocks.add(Material.RAILS);
    blocks.add(Material.POWERED_RAIL);
    blocks.add(Material.DETECTOR_RAIL);

    blocks.add(Material.DIODE_BLOCK_ON);
    blocks.add(Material.DIODE_BLOCK_OFF);

    blocks.add(Material.TRIPWIRE);
    blocks.add(Material.TRIPWIRE_HOOK);

    blocks.add(Material.REDSTONE_COMPARATOR_ON);
    blocks.add(Material.REDSTONE_COMPARATOR_OFF);

    blocks.add(Material.ACTIVATOR_RAIL);
  }

  @EventHandler
  public void onBlockFromTo(BlockFromToEvent event) {
    // Leaves flows already cancelled by another listener untouched.
    if (event.isCancelled()) {
      return;
    }

    Block to = event.getToBlock();
    World world = to.getWorld();

    // World names are matched after lowercasing, so entries in the "worlds" list only match if
    // written in lowercase.
    if (getConfig().getStringList("worlds").contains(world.getName().toLowerCase())) {
      // Cancelling stops the liquid from flowing into the block, so these blocks are never washed
      // away in listed worlds.
      // Only the destination block's type is checked; the flowing liquid itself is not.
      if (blocks.contains(to.getType())) {
        event.setCancelled(true);
      }
    }
  }

  public void onDisable() {
    // Empties the static list so a later enable starts from nothing.
    blocks.clear();
  }
}
