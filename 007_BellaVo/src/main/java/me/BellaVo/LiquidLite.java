package me.BellaVo;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class LiquidLite extends JavaPlugin implements Listener {
    // Block types that flowing liquids are not allowed to wash away
    private static ArrayList<Material> blocks = new ArrayList<>();

    @Override
    public void onEnable() {
        // The list is static and outlives a disable/enable cycle, so clearing first keeps a reload
        // from adding every material a second time.
        blocks.clear();
        loadBlocks();
        this.getServer().getPluginManager().registerEvents(this, this);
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
    }

    @EventHandler
    public void onBlockFromTo(BlockFromToEvent event) {
        // Skip events another listener already cancelled, so this handler never re-decides them.
        if (event.isCancelled()) return;
        Block to = event.getToBlock();
        // Only the destination block's type is checked; the flowing liquid itself is not.
        if (blocks.contains(to.getType())) {
            event.setCancelled(true);
        }
    }

    @Override
    public void onDisable() {
        // Empties the static list so a later enable starts from nothing.
        blocks.clear();
    }
}
