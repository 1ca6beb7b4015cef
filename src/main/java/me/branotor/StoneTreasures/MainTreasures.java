/*
 * Enables the plug-in by making sure config.yml is in the data folder and registering the event
 * listeners, each GUI listener handling clicks in its own menu. The command opens the main menu
 * for a player. On disable, the TreasureEvents instance that was kept is told about the reload.
 */
package me.branotor.StoneTreasures;

import InventoryEvents.AllowedWorldsGUI;
import InventoryEvents.AnvilNameGUI;
import InventoryEvents.EditAttributesGUI;
import InventoryEvents.EditTreasuresGUI;
import InventoryEvents.GeneralGUI;
import InventoryEvents.GeneralAttributesGUI;
import InventoryEvents.OptionsGUI;
import InventoryEvents.TreasureAllowedBlocks;
import InventoryEvents.TreasureOptionsGUI;
import InventoryEvents.TreasuresGUI;
import events.TreasureEvents;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainTreasures extends JavaPlugin {
    /**
     * Kept in a field, unlike the other listeners, because onDisable calls it
     */
    TreasureEvents treasureEvents;

    @Override
    public void onEnable(){
        // Comes first, so config.yml is on disk before any listener reads it
        saveDefaultConfig();

        treasureEvents = new TreasureEvents();
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(treasureEvents, this);
        // Only this GUICreator gets events; the instances the GUI listeners make for themselves
        // are not registered here
        pm.registerEvents(new GUICreator(), this);
        pm.registerEvents(new AllowedWorldsGUI(), this);
        pm.registerEvents(new AnvilNameGUI(), this);
        pm.registerEvents(new EditAttributesGUI(), this);
        pm.registerEvents(new EditTreasuresGUI(), this);
        pm.registerEvents(new GeneralAttributesGUI(), this);
        pm.registerEvents(new GeneralGUI(), this);
        pm.registerEvents(new OptionsGUI(), this);
        pm.registerEvents(new TreasureAllowedBlocks(), this);
        pm.registerEvents(new TreasureOptionsGUI(), this);
        pm.registerEvents(new TreasuresGUI(), this);
    } // Saves the default config and registers every listener

    @Override
    public void onDisable(){
        treasureEvents.onConfigReload();
    } // Closes the open GUIs on a reload or stop

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Returning true on both paths keeps Bukkit from sending the command's usage message; args
        // are never read
        if (!(sender instanceof Player)){
            sender.sendMessage("" + ChatColor.RED + "The StoneTreasures GUI can only be opened by a player!");
            return true;
        }
        new GUICreator().generalInventory((Player) sender);
        return true;
    } // /stonetreasures opens the StoneTreasures GUI
}
