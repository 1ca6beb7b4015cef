/*
 * Handles clicks in the inventory that edits one treasure type, found by matching its title
 * against each type's GUI-display name plus " Treasures". Clicks on the filler pane and the three
 * control items are cancelled and acted on. Any other click stays uncancelled, so items in the
 * editor can be moved. Saving rebuilds the type's treasures section in config.yml from slots 0 to
 * 26, turning command papers and random-enchant lore lines back into their config entries.
 */
package InventoryEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.branotor.StoneTreasures.GUICreator;
import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class EditTreasuresGUI implements Listener{

    /**
     * Looked up when the listener is built, which MainTreasures does in onEnable, after the
     * plug-in is loaded
     */
    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
	GUICreator gui = new GUICreator();
	// the roman levels editTreasuresGUI writes for "random:N"
	List<String> romans = Arrays.asList("I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII");

    @EventHandler
    public void inventoryClick(InventoryClickEvent e) {

        Inventory open = e.getInventory();
        Player player = (Player) e.getWhoClicked();
        ItemStack clickedItem = e.getCurrentItem();
        
    	Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);	
        String invName = open.getName();
        // placeholder meaning no treasure type matches the open inventory
        String current = "kf8d78E";
        
        // The loop does not stop at a match, so of two types with the same display name the last
        // in config order wins; a name "&6Gold" matches the title "§6Gold Treasures"
        for(String d : treasures) {
        	String path = "treasure-types." + d + ".GUI-display.";
        	String name = plugin.getConfig().getString(path + "name") + " Treasures";
        	name = ChatColor.translateAlternateColorCodes('&', name);
        	if(invName.equals(name)) {
                current = d;
        	}
        }
        
        // No type matched: the click is in another inventory and is left untouched
        if(current.equals("kf8d78E"))
        	return;
        
        if(clickedItem == null || !clickedItem.hasItemMeta() || clickedItem.getItemMeta().getDisplayName() == null)
        	return;
        
        String clickedName = clickedItem.getItemMeta().getDisplayName();
        
        // Only panes named a single space are fillers; any other pane is saved like a treasure
        // item
        if(clickedItem.getType().equals(Material.STAINED_GLASS_PANE) && clickedName.equals(" ")) {
        	e.setCancelled(true);
        	return;
        }
        
        // Nothing is saved before going back, so changes made in the slots are not kept
        if(clickedItem.getType().equals(Material.WOOD_DOOR) && clickedName.equals(ChatColor.DARK_RED + "Cancel/Go back")) {
        	e.setCancelled(true);
        	gui.treasureOptions(player, current);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.PAPER) && clickedName.equals(ChatColor.GREEN + "Save")) {
        	e.setCancelled(true);
        	saveTreasures(open, current);
        	return;
        }
        
        if(clickedItem.getType().equals(Material.CHEST) && clickedName.equals(ChatColor.GREEN + "Save and Quit")) {
        	e.setCancelled(true);
        	saveTreasures(open, current);
        	gui.treasuresGui(player);
        	return;
        }
    }
    
    // writes the items in slots 0 to 26 as the treasures 1, 2, 3... of the type, as editTreasuresGUI reads them
    public void saveTreasures(Inventory open, String current) {
    	// Replacing the whole section first means treasures taken out of the slots leave the
    	// config: five saved treasures re-saved as three leave only 1 to 3
    	plugin.getConfig().createSection("treasure-types." + current + ".treasures");
    	int number = 0;
    	
    	for(int x = 0; x < 27; x++) {
    		ItemStack item = open.getItem(x);
    		
    		// Empty slots use no number, so items in slots 0, 4 and 9 become treasures 1, 2 and 3
    		if(item == null || item.getType() == Material.AIR)
    			continue;
    		
    		number++;
    		String path = "treasure-types." + current + ".treasures." + number + ".";
    		ItemMeta meta = item.getItemMeta();
    		List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<String>();
    		
    		// A paper named "Command:" in dark grey is a command treasure: its first lore line,
    		// less its first grey code, is the command (empty when there is no lore), and no item
    		// keys are written
    		if(item.getType().equals(Material.PAPER) && (ChatColor.DARK_GRAY + "Command:").equals(meta.getDisplayName())) {
    			plugin.getConfig().set(path + "type", "command");
    			plugin.getConfig().set(path + "command", lore.isEmpty() ? "" : lore.get(0).replaceFirst(ChatColor.GRAY.toString(), ""));
    			continue;
    		}
    		
    		plugin.getConfig().set(path + "type", "item");
    		plugin.getConfig().set(path + "item", item.getType().toString());
    		plugin.getConfig().set(path + "amount", item.getAmount());
    		
    		// An undamaged item writes no damage-value key
    		if(item.getDurability() != 0)
    			plugin.getConfig().set(path + "damage-value", item.getDurability());
    		
    		if(meta.getDisplayName() != null)
    			plugin.getConfig().set(path + "name", meta.getDisplayName().replace('§', '&'));
    		
    		List<String> enchants = new ArrayList<String>();
    		for(Map.Entry<Enchantment, Integer> enchant : meta.getEnchants().entrySet())
    			enchants.add(enchant.getKey().getName() + ":" + enchant.getValue());
    		
    		// the random enchants stand first in the lore, then a " " line, then the lore itself
    		int loreStart = 0;
    		// Colours are stripped before matching: "Random" gives "random", "Random IV" gives
    		// "random:4" (index 3 plus 1), "Random 15" stays "random:15", and "Sharpness random"
    		// gives "Sharpness:random". The first other line ends the scan, and a " " line after
    		// at least one random line is skipped too, so ["Random IV", " ", "Shiny"] keeps the
    		// lore ["Shiny"] while [" ", "Shiny"] keeps both lines
    		for(String line : lore) {
    			String font = ChatColor.stripColor(line);
    			
    			if(font.equals("Random"))
    				enchants.add("random");
    			else if(font.startsWith("Random "))
    				enchants.add("random:" + (romans.contains(font.substring(7)) ? romans.indexOf(font.substring(7)) + 1 : font.substring(7)));
    			else if(font.endsWith(" random"))
    				enchants.add(font.substring(0, font.length() - 7) + ":random");
    			else {
    				if(font.equals(" ") && loreStart > 0)
    					loreStart++;
    				break;
    			}
    			loreStart++;
    		}
    		
    		List<String> realLore = new ArrayList<String>();
    		for(String line : lore.subList(loreStart, lore.size()))
    			realLore.add(line.replace('§', '&'));
    		
    		// Keys are written only when they hold something, so a missing key means none
    		if(!realLore.isEmpty())
    			plugin.getConfig().set(path + "lore", realLore);
    		if(!enchants.isEmpty())
    			plugin.getConfig().set(path + "enchants", enchants);
    		if(meta.isUnbreakable())
    			plugin.getConfig().set(path + "unbreakable", true);
    	}
    	plugin.saveConfig();
    }
}
