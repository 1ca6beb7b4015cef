/*
 * Builds and opens chest-style menus for a plugin's treasure settings, reading values straight
 * from the plugin config and, in two menus, writing a repaired default back to it. Each public
 * menu method creates a fresh inventory, fills fixed slots with named items, usually draws a
 * divider row across slots 27–35, and opens it for one player; no method here reacts to clicks.
 * The server version string, captured once in the constructor, picks concrete or wool for on/off
 * toggles and decides whether five newer enchantments are listed. addEnchants fills three shared
 * lookup tables that editTreasuresGUI and displayEnchant refresh before reading them, and
 * enchantInt is reused for each treasure item in turn. The message overloads add a fixed prefix to
 * text or a number and translate & colour codes before sending.
 */
package me.branotor.StoneTreasures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Holds the plugin handle, the captured version string, two chat prefixes and the enchantment
 * tables; every menu is rebuilt from config on each call, so only the enchantment tables carry
 * state from one call to the next.
 */
public class GUICreator implements Listener{
    /**
     * Source of both the config that every menu reads and the server used to create the
     * inventories.
     */
    Plugin plugin;
    /**
     * Captured once and only ever tested with contains("1.12") to choose concrete over wool, and
     * contains("1.8") to leave out the five newer enchantments.
     */
    String versionString;
    /**
     * Prepended to chat messages that report an empty config list being repaired, in
     * allowedWorldsGui and treasureAllowedBlocksGUI.
     */
    String fixPrefix;
    /**
     * Used only by the message overloads; it already holds § codes, so the later & translation
     * changes only codes that come from the message text.
     */
    String prefix;
    /**
     * Maximum level per enchantment, filled by addEnchants; repeated calls put the same values
     * again, so the map never grows past one entry per enchantment.
     */
    HashMap<Enchantment,Integer> Enchants;
    /**
     * Ordered enchantment names; displayEnchant removes an entry each time it places a book, so
     * addEnchants clears and refills this list before every use.
     */
    List<String> enchantList;
    /**
     * Fixed-level enchantments for the treasure item currently being built in editTreasuresGUI; it
     * is cleared per item so one treasure's enchantments never leak onto the next.
     */
    HashMap<Enchantment, Integer> enchantInt;
    /**
     * Maps enchantment constant names to readable names; displayEnchant uses it to turn a lore
     * line such as "DAMAGE_ALL random" into "Sharpness <random>".
     */
    HashMap<String, String> enchToName;

    public GUICreator(){
        // Looks up the loaded plugin instance through the static getPlugin lookup, so this object
        // must only be created once that plugin has been loaded.
        this.plugin = MainTreasures.getPlugin(MainTreasures.class);

        this.Enchants = new HashMap();
        this.enchantList = new ArrayList<>();
        this.enchantInt = new HashMap<>();
        this.enchToName = new HashMap<>();

        // The Bukkit version text includes the game version, which is what the "1.12" and "1.8"
        // substring checks below rely on.
        this.versionString = Bukkit.getVersion();
        this.fixPrefix = "§8StoneTreasures §a>> §2AutoFix: ";
        this.prefix = "§7[§8ST§7] §r";
    }

    /**
     * Three-row main menu; its three buttons sit in the middle row at slots 10, 13 and 16, evenly
     * spaced across the nine columns.
     */
    public void generalInventory(Player player){
        String InventoryName = "" + ChatColor.DARK_GRAY + ChatColor.BOLD + "StoneTreasures";
        // Passing a null holder means the inventory belongs to no block or entity, so its title is
        // the only thing that marks which menu it is.
        Inventory i = plugin.getServer().createInventory(null, 27, InventoryName);

        ItemStack options = new ItemStack(Material.REDSTONE_COMPARATOR, 1);
        ItemMeta optionsMeta = options.getItemMeta();
        optionsMeta.setDisplayName(ChatColor.RED + "Options");
        options.setItemMeta(optionsMeta);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.DARK_RED + "Close GUI");
        close.setItemMeta(closeMeta);

        ItemStack guiEditorOpen = new ItemStack(Material.COMPASS, 1);
        ItemMeta guiMeta = guiEditorOpen.getItemMeta();
        guiMeta.setDisplayName(ChatColor.GOLD + "Edit treasures");
        guiEditorOpen.setItemMeta(guiMeta);

        i.setItem(10, options);
        i.setItem(13, guiEditorOpen);
        i.setItem(16, close);

        player.openInventory(i);
    } // Opens the general inventory
    /**
     * Five-row options menu: toggle buttons and actions on the second row (slots 10, 12, 14, 16),
     * a divider on the fourth row and the back button in the centre of the last row.
     */
    public void optionsInventory(Player player){
        String InventoryName = ChatColor.RED + "Options";
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.DARK_RED + "Go back");
        close.setItemMeta(closeMeta);

        ItemStack allowedWorlds = new ItemStack(Material.DIAMOND_PICKAXE, 1);
        ItemMeta worldsMeta = allowedWorlds.getItemMeta();
        worldsMeta.setDisplayName(ChatColor.GRAY + "Allowed Worlds");
        List<String> worldsLore = new ArrayList<String>();
        worldsLore.add(ChatColor.DARK_AQUA + "Edit the list of worlds players");
        worldsLore.add(ChatColor.DARK_AQUA + "have to be in to get a treasure");
        worldsMeta.setLore(worldsLore);
        // Adding an enchantment with the level restriction ignored and then hiding enchantments
        // gives the icon an enchanted glint while showing no enchantment text in the tooltip.
        worldsMeta.addEnchant(Enchantment.DURABILITY, 1, true);
        worldsMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        allowedWorlds.setItemMeta(worldsMeta);

        // Both branches build the same layout and differ only in material; data value 13 is used
        // for the enabled state and 14 for the disabled state under either material.
        if (versionString.contains("1.12")) { //1.12
            // getBoolean gives false for a missing key, so an absent option shows as DISABLED
            // rather than causing an error.
            if (plugin.getConfig().getBoolean("options.survival-only")){
                ItemStack survivalOption = new ItemStack(Material.CONCRETE, 1, (short) 13);
                ItemMeta survivalMeta = survivalOption.getItemMeta();
                survivalMeta.setDisplayName(ChatColor.GRAY + "Survival Only");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.GREEN + "ENABLED");
                survivalMeta.setLore(lore);
                survivalOption.setItemMeta(survivalMeta);
                i.setItem(10, survivalOption);
            }
            else {
                ItemStack survivalOption = new ItemStack(Material.CONCRETE, 1, (short) 14);
                ItemMeta survivalMeta = survivalOption.getItemMeta();
                survivalMeta.setDisplayName(ChatColor.GRAY + "Survival Only");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.RED + "DISABLED");
                survivalMeta.setLore(lore);
                survivalOption.setItemMeta(survivalMeta);
                i.setItem(10, survivalOption);
            }
            // Same on/off pattern as the survival toggle, placed two slots to its right at slot
            // 12.
            if (plugin.getConfig().getBoolean("options.drop-to-inventory")){
                ItemStack toInventoryOption = new ItemStack(Material.CONCRETE, 1, (short) 13);
                ItemMeta toInventoryMeta = toInventoryOption.getItemMeta();
                toInventoryMeta.setDisplayName(ChatColor.GRAY + "Drop items to inventory");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.GREEN + "ENABLED");
                toInventoryMeta.setLore(lore);
                toInventoryOption.setItemMeta(toInventoryMeta);
                i.setItem(12, toInventoryOption);
            }
            else {
                ItemStack toInventoryOption = new ItemStack(Material.CONCRETE, 1, (short) 14);
                ItemMeta toInventoryMeta = toInventoryOption.getItemMeta();
                toInventoryMeta.setDisplayName(ChatColor.GRAY + "Drop items to inventory");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.RED + "DISABLED");
                toInventoryMeta.setLore(lore);
                toInventoryOption.setItemMeta(toInventoryMeta);
                i.setItem(12, toInventoryOption);
            }
        }
        else { // Pre 1.12
            if (plugin.getConfig().getBoolean("options.survival-only")){
                ItemStack survivalOption = new ItemStack(Material.WOOL, 1, (short) 13);
                ItemMeta survivalMeta = survivalOption.getItemMeta();
                survivalMeta.setDisplayName(ChatColor.GRAY + "Survival Only");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.GREEN + "ENABLED");
                survivalMeta.setLore(lore);
                survivalOption.setItemMeta(survivalMeta);
                i.setItem(10, survivalOption);
            }
            else {
                ItemStack survivalOption = new ItemStack(Material.WOOL, 1, (short) 14);
                ItemMeta survivalMeta = survivalOption.getItemMeta();
                survivalMeta.setDisplayName(ChatColor.GRAY + "Survival Only");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.RED + "DISABLED");
                survivalMeta.setLore(lore);
                survivalOption.setItemMeta(survivalMeta);
                i.setItem(10, survivalOption);
            }
            if (plugin.getConfig().getBoolean("options.drop-to-inventory")){
                ItemStack toInventoryOption = new ItemStack(Material.WOOL, 1, (short) 13);
                ItemMeta toInventoryMeta = toInventoryOption.getItemMeta();
                toInventoryMeta.setDisplayName(ChatColor.GRAY + "Drop items to inventory");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.GREEN + "ENABLED");
                toInventoryMeta.setLore(lore);
                toInventoryOption.setItemMeta(toInventoryMeta);
                i.setItem(12, toInventoryOption);
            }
            else {
                ItemStack toInventoryOption = new ItemStack(Material.WOOL, 1, (short) 14);
                ItemMeta toInventoryMeta = toInventoryOption.getItemMeta();
                toInventoryMeta.setDisplayName(ChatColor.GRAY + "Drop items to inventory");
                List<String> lore = new ArrayList<>();
                lore.add(ChatColor.RED + "DISABLED");
                toInventoryMeta.setLore(lore);
                toInventoryOption.setItemMeta(toInventoryMeta);
                i.setItem(12, toInventoryOption);
            }
        }

        // Reload button; only its name and lore are set here, the reload itself is not done in
        // this method.
        ItemStack reload = new ItemStack(Material.REDSTONE_TORCH_ON, 1);
        ItemMeta reloadMeta = reload.getItemMeta();
        reloadMeta.setDisplayName(ChatColor.GRAY + "Reload");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.DARK_AQUA + "Reload the StoneTreasures config");
        reloadMeta.setLore(lore);
        reload.setItemMeta(reloadMeta);

        // This divider pane, with data value 14 and a blank space as its name, is built the same
        // way in every five-row menu below.
        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);

        // Slots 27–35 are the fourth of five rows, separating the content rows 0–26 from the
        // button row 36–44.
        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }

        i.setItem(14, allowedWorlds);
        i.setItem(16, reload);
        i.setItem(40, close);

        player.openInventory(i);
    } // Opens the options for StoneTreasures which allows the player to toggle stuff or change values
    /**
     * Lists the configured worlds as command-block icons named after each world, with add, save
     * and back buttons on the bottom row.
     */
    public void allowedWorldsGui(Player player){
        String InventoryName = ChatColor.BLUE + "" + ChatColor.BOLD + "Allowed Worlds";
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.RED + "Go back");
        close.setItemMeta(closeMeta);

        ItemStack save = new ItemStack(Material.COMMAND_CHAIN, 1);
        ItemMeta saveMeta = save.getItemMeta();
        saveMeta.setDisplayName(ChatColor.GREEN + "Add current world");
        List<String> saveLore = new ArrayList<String>();
        saveLore.add(ChatColor.GRAY + "Add the world you are");
        saveLore.add(ChatColor.GRAY + "to the config");
        saveMeta.setLore(saveLore);
        save.setItemMeta(saveMeta);

        ItemStack saveClose = new ItemStack(Material.CHEST, 1);
        ItemMeta saveCloseMeta = saveClose.getItemMeta();
        saveCloseMeta.setDisplayName(ChatColor.GREEN + "Save");
        List<String> saveCloseLore = new ArrayList<String>();
        saveCloseLore.add(ChatColor.GRAY + "Save the list of world ");
        saveCloseLore.add(ChatColor.GRAY + "to the config");
        saveCloseMeta.setLore(saveCloseLore);
        saveClose.setItemMeta(saveCloseMeta);

        // The returned list is edited in place and, when it was empty, written back with set so
        // the config holds the repaired value.
        List<String> worldList = plugin.getConfig().getStringList("options.allowed-worlds");

        // Because the repair is saved straight away, the next opening finds "world" in the list
        // and neither repairs nor messages again.
        if (worldList.isEmpty()){ // If the list is empty, add the default world and save the config
            worldList.add(0,"world");
            plugin.getConfig().set("options.allowed-worlds", worldList);
            plugin.saveConfig();

            player.sendMessage(fixPrefix + "§aFixed empty list allowed worlds in options.");
        }

        int size = worldList.size();
        // World number x goes to slot x, so the first world is at slot 0 and the icon's display
        // name is the raw world name from the config.
        for(int x = 0; x < size; x++){
            ItemStack allowedWorld = new ItemStack(Material.COMMAND);
            ItemMeta allowedMeta = allowedWorld.getItemMeta();
            allowedMeta.setDisplayName(worldList.get(x));
            allowedWorld.setItemMeta(allowedMeta);
            i.setItem(x, allowedWorld);
        }
        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);

        // The divider is written after the world icons, so any slot from 27 to 35 ends up holding
        // a glass pane whatever was placed there before.
        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }

        // Bottom row: back at 37, add current world at 40, save at 43.
        i.setItem(37, close);
        i.setItem(40, save);
        i.setItem(43, saveClose);

        player.openInventory(i);
    } // Opens GUI for allowed worlds
    /**
     * Shows one icon per treasure type, built from each type's GUI-display item and name, followed
     * by new-type and attribute-mode buttons.
     */
    public void treasuresGui(Player player){
        String InventoryName = ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Treasure Types";
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.DARK_RED + "Go back");
        close.setItemMeta(closeMeta);

        // getKeys(false) returns only the direct child names of treasure-types, one per type, in
        // the order the section gives them.
        Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
        int place = 0;
        for (String d : treasures){
            String path = "treasure-types." + d + ".GUI-display.";

            String itemString = plugin.getConfig().getString(path + "item");
            Material typeMat = Material.APPLE;
            int typeDamage = 0;

            // An item string such as "WOOL:5" splits into material WOOL and damage 5; a plain
            // "DIAMOND" is looked up by name with damage left at 0.
            if (itemString.contains(":")){
                String[] args = itemString.split(":");
                typeMat = Material.getMaterial(args[0]);
                typeDamage = Integer.parseInt(args[1]);
            }
            else
                typeMat = Material.getMaterial(plugin.getConfig().getString(path + "item"));

            // The damage is cast to byte before use, so for example 300 becomes 44 (300 minus
            // 256), while values 0 to 127 pass through unchanged.
            ItemStack type = new ItemStack(typeMat, 1, (byte) typeDamage);
            ItemMeta typeMeta = type.getItemMeta();

            String name = plugin.getConfig().getString(path + "name");
            // The display name is optional; when present, & colour codes in it are turned into
            // real colours, otherwise the item keeps its default name.
            if (name != null)
                typeMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&',name));

            type.setItemMeta(typeMeta);
            // place starts at 0 and rises by one per type, so the first type lands in slot 0, the
            // second in slot 1 and so on.
            i.setItem(place, type);

            place++;
        }

        ItemStack newTreasure = new ItemStack(Material.PAPER, 1);
        ItemMeta newMeta = newTreasure.getItemMeta();
        // The § code here is already a colour code, so no translation step is needed for this
        // name.
        newMeta.setDisplayName("§eNew Treasure Type");
        List<String> newLore = new ArrayList<String>();
        newLore.add("" + ChatColor.GRAY + "Click to create a new ");
        newLore.add("" + ChatColor.GRAY + "treasure type!");
        newMeta.setLore(newLore);
        newTreasure.setItemMeta(newMeta);

        ItemStack attributes = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta attriMeta = attributes.getItemMeta();
        // The name ends with a red bold WIP marker after the purple title text.
        attriMeta.setDisplayName(ChatColor.DARK_PURPLE + "Attribute Mode" + ChatColor.RED + "§l WIP");
        List<String> attriLore = new ArrayList<String>();
        attriLore.add("" + ChatColor.GRAY + "Click to edit the name, lore,");
        attriLore.add("" + ChatColor.GRAY + "enchants and more of a specific item");
        attriMeta.setLore(attriLore);
        attributes.setItemMeta(attriMeta);

        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);

        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }

        // Bottom row: back at 37, new treasure type at 40, attribute mode at 43.
        i.setItem(37, close);
        i.setItem(40, newTreasure);
        i.setItem(43, attributes);

        player.openInventory(i);
    } // Opens the Gui that lists all the treasure types
    /**
     * Opens the treasure list for one type, then reads each numbered treasure from the config and
     * draws it as the item it would give or as a paper showing its command.
     */
    public void editTreasuresGUI(Player player, String current) {
        // Refreshes the shared enchantment tables before the menu is built.
        addEnchants();

        // The title is the type's configured display name plus " Treasures", with & codes
        // translated once the suffix has been added.
        String InventoryName = plugin.getConfig().getString("treasure-types." + current + ".GUI-display.name") + " Treasures";
        InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName );
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.DARK_RED + "Cancel/Go back");
        close.setItemMeta(closeMeta);

        ItemStack save = new ItemStack(Material.PAPER, 1);
        ItemMeta saveMeta = save.getItemMeta();
        saveMeta.setDisplayName(ChatColor.GREEN + "Save");
        List<String> saveLore = new ArrayList<String>();
        saveLore.add(ChatColor.GRAY + "Save without leaving");
        saveMeta.setLore(saveLore);
        save.setItemMeta(saveMeta);

        ItemStack saveClose = new ItemStack(Material.CHEST, 1);
        ItemMeta saveCloseMeta = saveClose.getItemMeta();
        saveCloseMeta.setDisplayName(ChatColor.GREEN + "Save and Quit");
        List<String> saveCloseLore = new ArrayList<String>();
        saveCloseLore.add(ChatColor.GRAY + "Save and go back");
        saveCloseLore.add(ChatColor.GRAY + "to the treasure types");
        saveCloseMeta.setLore(saveCloseLore);
        saveClose.setItemMeta(saveCloseMeta);

        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);
        // Divider row 27–35, then back at 37, save at 40 and save-and-quit at 43, matching the
        // other editing menus.
        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }
        i.setItem(37, close);
        i.setItem(40, save);
        i.setItem(43, saveClose);

        // The menu is opened before any treasure is placed; the player's view shows this same
        // inventory, so items set afterwards appear in it, and an early return leaves it open with
        // only the controls and whatever was placed before.
        player.openInventory(i);

        // Counts the direct keys under this type's treasures section, which is the number of
        // treasures the loop below will try to read.
        int treasureSum = plugin.getConfig().getConfigurationSection("treasure-types." + current + ".treasures").getKeys(false).size();

        // More than 27 treasures would not fit above the divider row, so the player is told and
        // nothing is filled in.
        if (treasureSum > 27){
            player.sendMessage("" + ChatColor.RED + "ERROR: Total amount of treasures can not exceed 27! Contact the developer if " +
                    "you think this is not enough!");
            return;
        }

        // Fill in the treasure GUI
        treasureSum++;
        // After the increment the count is an exclusive bound: with 3 treasures, x runs 1, 2, 3,
        // reading keys "1", "2", "3" into slots 0, 1, 2, so the keys are expected to be numbered
        // from 1 without gaps.
        for(int x = 1; x < treasureSum; x++) {
            String path = "treasure-types." + current + ".treasures." + x + ".";

            // The type is compared without regard to case, so "Item", "ITEM" and "item" all take
            // this branch.
            if (plugin.getConfig().getString(path + "type").equalsIgnoreCase("item")) {
                // "DIAMOND_SWORD:3" gives material DIAMOND_SWORD with damage 3; a material name
                // that getMaterial does not know falls back to AIR.
                String[] itemData = plugin.getConfig().getString(path + "item").split(":");
                Material mat = Material.getMaterial(itemData[0]);
                if (mat == null) mat = Material.AIR;

                // getInt gives 0 for a missing amount, which is turned into 1 so every item shows
                // at least one.
                int amount = plugin.getConfig().getInt(path + "amount");
                if (amount == 0) amount = 1;

                // The damage-value key is the default, but a ":number" suffix in the item string
                // takes its place, so "WOOL:4" with damage-value 2 gives 4.
                int damage = plugin.getConfig().getInt(path + "damage-value");
                if (itemData.length > 1) damage = Integer.parseInt(itemData[1]);
                ItemStack item = new ItemStack(mat, amount, (byte) damage);
                ItemMeta Meta = item.getItemMeta();

                String name = plugin.getConfig().getString(path + "name");

                // Reading the key as a string first tells a missing key apart from one set to
                // false; only a present key whose value is true makes the item unbreakable.
                if (plugin.getConfig().getString(path + "unbreakable") != null){
                    if (plugin.getConfig().getBoolean(path + "unbreakable")) Meta.setUnbreakable(true);
                }

                if (name != null) {
                    name = ChatColor.translateAlternateColorCodes('&',name);
                    Meta.setDisplayName(name);
                }

                List<String> randomEnchants = new ArrayList<String>();
                List<String> realLore = plugin.getConfig().getStringList(path + "lore");
                List<String> ColoredLore = new ArrayList<String>();
                // Emptied before each treasure so that only this item's fixed-level enchantments
                // are applied at the end.
                enchantInt.clear();
                List<String> enchants = plugin.getConfig().getStringList(path + "enchants");

                if (enchants != null) {
                    // Each entry takes one of four forms: "random", "random:N", "NAME:random" or
                    // "NAME:N"; the first three become grey lore lines and the last becomes a real
                    // enchantment.
                    for(String single : enchants){
                        String[] ss = single.split(":");
                        // A single part is accepted only as "random"; any other bare name sends an
                        // error naming the type and treasure number, and the loop goes on with the
                        // next entry.
                        if (ss.length == 1) { // If no number is specified
                            if (ss[0].equalsIgnoreCase("random"))
                                randomEnchants.add(ChatColor.GRAY + "Random");
                            else
                                player.sendMessage("" + ChatColor.RED + "Error: The Enchantment specified doesn't have a level! Please add one in the config! " +
                                        " (" + current + ", treasure " + x + ")" );
                        }
                        else if (ss[0].equalsIgnoreCase("random")){ // Add such as: "Random II"
                            // For example "random:3" gives arabic 3 and roman "III", so the lore
                            // reads "Random III"; 13 or higher is shown as plain digits, so
                            // "random:13" gives "Random 13".
                            int arabic = Integer.parseInt(ss[1]);
                            String roman = "I";

                            if (arabic == 1) roman = "I";
                            else if (arabic == 2) roman = "II";
                            else if (arabic == 3) roman = "III";
                            else if (arabic == 4) roman = "IV";
                            else if (arabic == 5) roman = "V";
                            else if (arabic == 6) roman = "VI";
                            else if (arabic == 7) roman = "VII";
                            else if (arabic == 8) roman = "VIII";
                            else if (arabic == 9) roman = "IX";
                            else if (arabic == 10) roman = "X";
                            else if (arabic == 11) roman = "XI";
                            else if (arabic == 12) roman = "XII";
                            else roman = Integer.toString(arabic);

                            randomEnchants.add(ChatColor.GRAY + "Random " + roman);
                        }
                        else if (ss[1].equalsIgnoreCase("random")){ // Add such as: "custom-enchant random"
                            randomEnchants.add(ChatColor.GRAY + ss[0] + " random");
                        }
                        else { // Enchant with a fixed level
                            // "DAMAGE_ALL:5" stores the enchantment found by its constant name
                            // with level 5; these are applied together once all entries are read.
                            enchantInt.put(Enchantment.getByName(ss[0]),Integer.parseInt(ss[1]));
                        }
                    }
                    // A blank line is added after the random lines only when there are any, to
                    // separate them from the configured lore.
                    if (!(randomEnchants.isEmpty()))
                        randomEnchants.add(" ");

                    // Final lore order: the random-enchantment lines, then the blank spacer if
                    // any, then the config lore, all with & codes translated.
                    List<String> Lore = new ArrayList<>(randomEnchants);
                    Lore.addAll(realLore);

                    if (Lore != null){
                        for (String s : Lore)
                            ColoredLore.add(ChatColor.translateAlternateColorCodes('&',s));

                        if (Meta != null) Meta.setLore(ColoredLore);
                    }

                    // The meta, holding the name, unbreakable flag and lore, is applied before the
                    // enchantments so that adding them afterwards does not lose those settings.
                    item.setItemMeta(Meta);
                    // The unsafe variant accepts levels above the normal maximum and enchantments
                    // the item type would not normally take.
                    item.addUnsafeEnchantments(enchantInt);
                }
                // Treasure x goes into slot x - 1, so treasure "1" is at slot 0.
                i.setItem(x - 1, item);
            }
            else if (plugin.getConfig().getString(path + "type").equalsIgnoreCase("command")) {
                // A command treasure is shown as a paper titled "Command:" whose only lore line is
                // the configured command text.
                Material mat = Material.PAPER;
                ItemStack item = new ItemStack(mat);
                ItemMeta itemMeta = item.getItemMeta();
                itemMeta.setDisplayName(ChatColor.DARK_GRAY + "Command:");
                List<String> Lore = new ArrayList<>();
                Lore.add(ChatColor.GRAY + plugin.getConfig().getString("treasure-types." + current + ".treasures." + x + ".command"));
                itemMeta.setLore(Lore);
                item.setItemMeta(itemMeta);

                i.setItem(x - 1, item);
            }
            else {
                // Any other type stops the filling here: the player gets two error lines, and the
                // treasures after x are not shown.
                player.sendMessage(ChatColor.RED + "Error: the type specified can only be 'command' or 'item', not " + ChatColor.GOLD + plugin.getConfig().getString(path + "type"));
                player.sendMessage(ChatColor.RED + "Error at: " + ChatColor.DARK_RED + current + ", treasure " + x);
                return;
            }
        }
    } // Gui for editing the treasures in a certain treasure-type
    /**
     * Per-type settings menu showing broadcast, particle and sound toggles, the chance, an
     * edit-treasures icon made from the type's own display item, allowed blocks, back and remove.
     */
    public void treasureOptions(Player player, String current){
        String InventoryName = plugin.getConfig().getString("treasure-types." + current + ".GUI-display.name") + " Options";
        InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName );
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        if (versionString.contains("1.12")) { // If running 1.12
            // The meta is taken from this first stack and later set on the replacement stack, so
            // the name and lore carry over to the variant chosen by the enabled state.
            ItemStack broadcast = new ItemStack(Material.CONCRETE, 1);
            ItemMeta broadcastMeta = broadcast.getItemMeta();
            broadcastMeta.setDisplayName(ChatColor.GREEN + "Broadcast");
            List<String> broadcastLore = new ArrayList<String>();
            broadcastLore.add(ChatColor.GRAY + "Enable or disable broadcast");
            broadcastLore.add(ChatColor.GRAY + "for " + current + " treasures");
            // As in optionsInventory, data value 13 marks enabled and 14 marks disabled, and a
            // missing key reads as false.
            if (plugin.getConfig().getBoolean("treasure-types." + current + ".broadcast.enabled")) {
                broadcast = new ItemStack(Material.CONCRETE, 1, (short) 13);
                broadcastLore.add(ChatColor.GREEN + "ENABLED");
            } else {
                broadcast = new ItemStack(Material.CONCRETE, 1, (short) 14);
                broadcastLore.add(ChatColor.RED + "DISABLED");
            }
            broadcastMeta.setLore(broadcastLore);
            broadcast.setItemMeta(broadcastMeta);
            i.setItem(11, broadcast);
        }
        else {
            ItemStack broadcast = new ItemStack(Material.WOOL, 1);
            ItemMeta broadcastMeta = broadcast.getItemMeta();
            broadcastMeta.setDisplayName(ChatColor.GREEN + "Broadcast");
            List<String> broadcastLore = new ArrayList<String>();
            broadcastLore.add(ChatColor.GRAY + "Enable or disable broadcast");
            broadcastLore.add(ChatColor.GRAY + "for " + current + " treasures");
            if (plugin.getConfig().getBoolean("treasure-types." + current + ".broadcast.enabled")) {
                broadcast = new ItemStack(Material.WOOL, 1, (short) 13);
                broadcastLore.add(ChatColor.GREEN + "ENABLED");
            } else {
                broadcast = new ItemStack(Material.WOOL, 1, (short) 14);
                broadcastLore.add(ChatColor.RED + "DISABLED");
            }
            broadcastMeta.setLore(broadcastLore);
            broadcast.setItemMeta(broadcastMeta);
            i.setItem(11, broadcast);
        }
        // Same pattern for the sound setting under playsound.enabled, placed at slot 13.
        if (versionString.contains("1.12")) { // If running 1.12
            ItemStack sound = new ItemStack(Material.CONCRETE, 1);
            ItemMeta soundMeta = sound.getItemMeta();
            soundMeta.setDisplayName(ChatColor.GREEN + "Sound");
            List<String> soundLore = new ArrayList<String>();
            soundLore.add(ChatColor.GRAY + "Enable or disable sound");
            soundLore.add(ChatColor.GRAY + "for " + current + " treasures");
            if (plugin.getConfig().getBoolean("treasure-types." + current + ".playsound.enabled")) {
                sound = new ItemStack(Material.CONCRETE, 1, (short) 13);
                soundLore.add(ChatColor.GREEN + "ENABLED");
            } else {
                sound = new ItemStack(Material.CONCRETE, 1, (short) 14);
                soundLore.add(ChatColor.RED + "DISABLED");
            }
            soundMeta.setLore(soundLore);
            sound.setItemMeta(soundMeta);
            i.setItem(13, sound);
        }
        else {
            ItemStack sound = new ItemStack(Material.WOOL, 1);
            ItemMeta soundMeta = sound.getItemMeta();
            soundMeta.setDisplayName(ChatColor.GREEN + "Sound");
            List<String> soundLore = new ArrayList<String>();
            soundLore.add(ChatColor.GRAY + "Enable or disable sound");
            soundLore.add(ChatColor.GRAY + "for " + current + " treasures");
            if (plugin.getConfig().getBoolean("treasure-types." + current + ".playsound.enabled")) {
                sound = new ItemStack(Material.WOOL, 1, (short) 13);
                soundLore.add(ChatColor.GREEN + "ENABLED");
            } else {
                sound = new ItemStack(Material.WOOL, 1, (short) 14);
                soundLore.add(ChatColor.RED + "DISABLED");
            }
            soundMeta.setLore(soundLore);
            sound.setItemMeta(soundMeta);
            i.setItem(13, sound);
        }
        // Same pattern for the particle setting, placed at slot 12 between broadcast at 11 and
        // sound at 13.
        if (versionString.contains("1.12")) { // If running 1.12
            ItemStack particle = new ItemStack(Material.CONCRETE, 1);
            ItemMeta particleMeta = particle.getItemMeta();
            particleMeta.setDisplayName(ChatColor.GREEN + "Particle");
            List<String> particleLore = new ArrayList<String>();
            particleLore.add(ChatColor.GRAY + "Enable or disable particle effect");
            particleLore.add(ChatColor.GRAY + "for " + current + " treasures");
            if (plugin.getConfig().getBoolean("treasure-types." + current + ".particle.enabled")) {
                particle = new ItemStack(Material.CONCRETE, 1, (short) 13);
                particleLore.add(ChatColor.GREEN + "ENABLED");
            } else {
                particle = new ItemStack(Material.CONCRETE, 1, (short) 14);
                particleLore.add(ChatColor.RED + "DISABLED");
            }
            particleMeta.setLore(particleLore);
            particle.setItemMeta(particleMeta);
            i.setItem(12, particle);
        }
        else {
            ItemStack particle = new ItemStack(Material.WOOL, 1);
            ItemMeta particleMeta = particle.getItemMeta();
            particleMeta.setDisplayName(ChatColor.GREEN + "Particle");
            List<String> particleLore = new ArrayList<String>();
            particleLore.add(ChatColor.GRAY + "Enable or disable particle effect");
            particleLore.add(ChatColor.GRAY + "for " + current + " treasures");
            if (plugin.getConfig().getBoolean("treasure-types." + current + ".particle.enabled")) {
                particle = new ItemStack(Material.WOOL, 1, (short) 13);
                particleLore.add(ChatColor.GREEN + "ENABLED");
            } else {
                particle = new ItemStack(Material.WOOL, 1, (short) 14);
                particleLore.add(ChatColor.RED + "DISABLED");
            }
            particleMeta.setLore(particleLore);
            particle.setItemMeta(particleMeta);
            i.setItem(12, particle);
        }

        // Run loop to get the display item of the treasure-type
        Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);
        // Plain wool is kept as the icon when no key under treasure-types equals current.
        ItemStack type = new ItemStack(Material.WOOL);
        // Only the key equal to current is used; the loop keeps running through the rest but
        // changes nothing else.
        for (String d : treasures){
            if (d.equals(current)){
                String path = "treasure-types." + d + ".GUI-display.";

                // Here the damage comes from the "damage" key and is replaced by a ":number"
                // suffix when one is present, for example "WOOL:3" gives 3.
                String[] itemData = plugin.getConfig().getString( path + "item").split(":");
                Material typeMat = Material.getMaterial(itemData[0]);
                int typeDamage = plugin.getConfig().getInt(path + "damage");
                if (itemData.length > 1) typeDamage = Integer.parseInt(itemData[1]);
                type = new ItemStack(typeMat, 1, (byte) typeDamage);
                ItemMeta typeMeta = type.getItemMeta();

                typeMeta.setDisplayName(ChatColor.YELLOW + "Edit Treasures");
                List<String> typeLore = new ArrayList<String>();
                typeLore.add(ChatColor.GRAY + "Edit the treasures players ");
                typeLore.add(ChatColor.GRAY + "can get whenever they recieve a ");
                typeLore.add(ChatColor.GRAY + current + " treasure ");
                typeMeta.setLore(typeLore);

                type.setItemMeta(typeMeta);
            }
        }

        // getDouble gives 0.0 when the key is missing; a value of 2.5 shows in the lore as
        // "Currently: 2.5%".
        double percentChance = plugin.getConfig().getDouble("treasure-types." + current + ".percent-chance");
        ItemStack chance = new ItemStack(Material.DOUBLE_PLANT, 1);
        ItemMeta chanceMeta = chance.getItemMeta();
        chanceMeta.setDisplayName(ChatColor.GOLD + "Edit Chance");
        List<String> chanceLore = new ArrayList<String>();
        chanceLore.add(ChatColor.GRAY + "Edit the chance players have");
        // current is inserted as the raw config key, not the coloured display name used in the
        // title.
        chanceLore.add(ChatColor.GRAY + "to get a " + current + " treasures");
        chanceLore.add(ChatColor.GRAY + "when mining");
        chanceLore.add(ChatColor.GRAY + "Currently: " + ChatColor.GOLD + Double.toString(percentChance) + ChatColor.GRAY + "%");
        chanceMeta.setLore(chanceLore);
        chance.setItemMeta(chanceMeta);

        ItemStack blocks = new ItemStack(Material.GRASS, 1);
        ItemMeta blocksMeta = blocks.getItemMeta();
        blocksMeta.setDisplayName(ChatColor.GOLD + "Edit allowed blocks");
        List<String> blocksLore = new ArrayList<String>();
        blocksLore.add(ChatColor.GRAY + "Edit the list of blocks");
        blocksLore.add(ChatColor.GRAY + "that can result in " + current + " treasures");
        blocksLore.add(ChatColor.GRAY + "when mined.");
        blocksMeta.setLore(blocksLore);
        blocks.setItemMeta(blocksMeta);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.DARK_RED + "Go Back");
        close.setItemMeta(closeMeta);

        ItemStack remove = new ItemStack(Material.BARRIER, 1);
        ItemMeta removeMeta = remove.getItemMeta();
        removeMeta.setDisplayName(ChatColor.RED + "Remove " + current);
        List<String> removeLore = new ArrayList<String>();
        removeLore.add(ChatColor.GRAY + "Remove " + current + " treasure");
        removeLore.add(ChatColor.GRAY + "type. You will be prompted with a");
        // The lore only tells the player a confirmation message will follow; no prompt is sent by
        // this method.
        removeLore.add(ChatColor.GRAY + "conformation message.");
        removeMeta.setLore(removeLore);
        remove.setItemMeta(removeMeta);

        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);
        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }

        // Second-row layout: chance at 9, broadcast 11, particle 12, sound 13, edit-treasures icon
        // 15 and allowed blocks 17; back and remove sit at 40 and 43.
        i.setItem(9, chance);
        i.setItem(15, type);
        i.setItem(17, blocks);

        i.setItem(40, close);
        i.setItem(43, remove);

        player.openInventory(i);
    } // Gui that shows the options for each treasure
    /**
     * Two-row picker: the player drops the item to edit into empty slot 4 and presses continue at
     * slot 15.
     */
    public void generalAttributesGUI(Player player){
        String InventoryName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Select Item";
        Inventory i = plugin.getServer().createInventory(null, 18, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.DARK_RED + "Go Back");
        close.setItemMeta(closeMeta);

        ItemStack glassLeft = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 13);
        ItemMeta leftMeta = glassLeft.getItemMeta();
        leftMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + ">>>");
        List<String> leftLore = new ArrayList<String>();
        leftLore.add(ChatColor.GRAY + "Place the item you want to edit");
        leftLore.add(ChatColor.GRAY + "in the slot to the right");
        leftMeta.setLore(leftLore);
        glassLeft.setItemMeta(leftMeta);

        ItemStack glassRight = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 13);
        ItemMeta rightMeta = glassRight.getItemMeta();
        rightMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "<<<");
        List<String> rightLore = new ArrayList<String>();
        rightLore.add(ChatColor.GRAY + "Place the item you want to edit");
        rightLore.add(ChatColor.GRAY + "in the slot to the left");
        rightMeta.setLore(rightLore);
        glassRight.setItemMeta(rightMeta);

        ItemStack goOn = new ItemStack(Material.EYE_OF_ENDER, 1);
        ItemMeta goOnMeta = goOn.getItemMeta();
        goOnMeta.setDisplayName(ChatColor.GREEN + "Continue");
        goOn.setItemMeta(goOnMeta);

        ItemStack sign = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 13);
        ItemMeta signMeta = sign.getItemMeta();
        signMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "^^^");
        List<String> signLore = new ArrayList<String>();
        signLore.add(ChatColor.GRAY + "Place the item you want to edit");
        signLore.add(ChatColor.GRAY + "in the slot above");
        signMeta.setLore(signLore);
        sign.setItemMeta(signMeta);

        // Slots 0–3 carry arrows pointing right and slots 5–8 arrows pointing left, so both point
        // at slot 4.
        i.setItem(0, glassLeft);
        i.setItem(1, glassLeft);
        i.setItem(2, glassLeft);
        i.setItem(3, glassLeft);
        // Slot 4 is set to null so that it starts empty and can take the player's item.
        i.setItem(4, null);

        i.setItem(5, glassRight);
        i.setItem(6, glassRight);
        i.setItem(7, glassRight);
        i.setItem(8, glassRight);

        i.setItem(11, close);
        // Slot 13 is directly below slot 4 (4 plus one row of 9), which is why this pane's arrows
        // point up.
        i.setItem(13, sign);
        i.setItem(15, goOn);

        player.openInventory(i);
    } // General GUI for getting the item you want to edit
    /**
     * Shows the item being edited in slot 40 with buttons for name, lore, enchantments and options
     * on the second row and save at 43.
     */
    public void editItemGUI(Player player, ItemStack item){
        String InventoryName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Edit Item";
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "Go back");
        close.setItemMeta(closeMeta);

        ItemStack name = new ItemStack(Material.NAME_TAG, 1);
        ItemMeta nameMeta = name.getItemMeta();
        // The red "> WIP" suffix is part of the display name itself.
        nameMeta.setDisplayName(ChatColor.YELLOW + "Name" + ChatColor.RED + "> WIP");
        name.setItemMeta(nameMeta);

        ItemStack lore = new ItemStack(Material.SIGN, 1);
        ItemMeta loreMeta = lore.getItemMeta();
        loreMeta.setDisplayName(ChatColor.BLUE + "Lore" + ChatColor.RED + "> WIP");
        lore.setItemMeta(loreMeta);

        ItemStack enchants = new ItemStack(Material.ENCHANTED_BOOK, 1);
        ItemMeta enchantsMeta = enchants.getItemMeta();
        enchantsMeta.setDisplayName(ChatColor.DARK_PURPLE + "Enchantments");
        enchants.setItemMeta(enchantsMeta);

        ItemStack options = new ItemStack(Material.REDSTONE_COMPARATOR, 1);
        ItemMeta optionsMeta = options.getItemMeta();
        optionsMeta.setDisplayName(ChatColor.RED + "Options" + ChatColor.RED + "> WIP");
        options.setItemMeta(optionsMeta);

        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);
        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }

        ItemStack save = new ItemStack(Material.CHEST, 1);
        ItemMeta saveMeta = save.getItemMeta();
        saveMeta.setDisplayName(ChatColor.GREEN + "Save and Leave");
        List<String> saveLore = new ArrayList<String>();
        saveLore.add(ChatColor.GRAY + "Save the item and go back to the");
        saveLore.add(ChatColor.GRAY + "treasures GUI");
        saveMeta.setLore(saveLore);
        save.setItemMeta(saveMeta);

        i.setItem(10, name);
        i.setItem(12, lore);
        i.setItem(14, enchants);
        i.setItem(16, options);

        i.setItem(37, close);

        // The given ItemStack is placed straight into slot 40 as a preview of the item being
        // edited.
        i.setItem(40, item);
        i.setItem(43, save);

        player.openInventory(i);
    } // Gui for editing an item from a treasure
    /**
     * Builds the buttons for amount, damage and the unbreakable toggle for an item, then opens the
     * menu.
     */
    public void editItemOptionsGUI(Player player, ItemStack item){
        String InventoryName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD +  "Item Options";
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "Go back");
        close.setItemMeta(closeMeta);

        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);
        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }

        ItemStack save = new ItemStack(Material.CHEST, 1);
        ItemMeta saveMeta = save.getItemMeta();
        saveMeta.setDisplayName(ChatColor.GREEN + "Save and Leave");
        List<String> saveLore = new ArrayList<String>();
        saveLore.add(ChatColor.GRAY + "Save the item and go back to the");
        saveLore.add(ChatColor.GRAY + "treasures GUI");
        saveMeta.setLore(saveLore);
        save.setItemMeta(saveMeta);

        ItemStack amount = new ItemStack(Material.FLOWER_POT, 1);
        ItemMeta amountMeta = amount.getItemMeta();
        amountMeta.setDisplayName(ChatColor.YELLOW + "Amount" + ChatColor.RED + "> WIP");
        List<String> amountLore = new ArrayList<String>();
        amountLore.add(ChatColor.GRAY + "Edit the amount of the item");
        amountMeta.setLore(amountLore);
        amount.setItemMeta(amountMeta);

        ItemStack damage = new ItemStack(Material.DIAMOND_SWORD, 1);
        ItemMeta damageMeta = damage.getItemMeta();
        damageMeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Damage" + ChatColor.RED + "> WIP");
        List<String> damageLore = new ArrayList<String>();
        damageLore.add(ChatColor.GRAY + "Edit the damage value of the item");
        damageMeta.setLore(damageLore);
        damage.setItemMeta(damageMeta);

        ItemStack unbreak = new ItemStack(Material.WOOL);
        // Without braces each else binds to the nearest if: an unbreakable item gets data value 14
        // in concrete or wool, and a breakable one gets 15; item must have meta for isUnbreakable
        // to be read.
        if (item.getItemMeta().isUnbreakable())
            if (versionString.contains("1.12"))
                unbreak = new ItemStack(Material.CONCRETE, 1, (short) 14);
            else
                unbreak = new ItemStack(Material.WOOL, 1, (short) 14);
        else if (versionString.contains("1.12"))
            unbreak = new ItemStack(Material.CONCRETE, 1, (short) 15);
        else
            unbreak = new ItemStack(Material.WOOL, 1, (short) 15);
        ItemMeta unbreakMeta = unbreak.getItemMeta();
        unbreakMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "Unbreakable");
        List<String> unbreakLore = new ArrayList<String>();
        unbreakLore.add(ChatColor.GRAY + "Toggle whether the item is");
        unbreakLore.add(ChatColor.GRAY + "unbreakable or not.");
        unbreakMeta.setLore(unbreakLore);
        unbreak.setItemMeta(unbreakMeta);

        player.openInventory(i);
    } // GUI for editing flags for an item
    /**
     * Opens an anvil screen owned by the player with a name tag in slots 0 and 2.
     */
    public void nameEdit(Player player, ItemStack item){
        String InventoryName = ChatColor.DARK_PURPLE + "Set Name";
        // This overload takes an inventory type rather than a size, so the screen uses the anvil
        // layout instead of chest rows.
        Inventory i = plugin.getServer().createInventory(player,InventoryType.ANVIL, InventoryName);

        ItemStack name = new ItemStack(Material.NAME_TAG, 1);

        // Slot 0 is the anvil's first input and slot 2 its result slot.
        i.setItem(0, name);
        i.setItem(2, name);

        player.openInventory(i);
    } // Opens the anvil GUI
    /**
     * Lays out the item's enchantments as enchanted books, fixed-level ones first and then one
     * book per random-enchantment lore line, with the item at 40 and save at 43.
     */
    public void displayEnchant(Player player, ItemStack item){
        String InventoryName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Enchants";
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);
        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }

        ItemStack save = new ItemStack(Material.CHEST, 1);
        ItemMeta saveMeta = save.getItemMeta();
        saveMeta.setDisplayName(ChatColor.GREEN + "Save and Leave");
        List<String> saveLore = new ArrayList<String>();
        saveLore.add(ChatColor.GRAY + "Save the item and go back to the");
        saveLore.add(ChatColor.GRAY + "Attributes GUI");
        saveMeta.setLore(saveLore);
        save.setItemMeta(saveMeta);

        if (versionString.contains("1.12")) { // 1.12
            ItemStack add = new ItemStack(Material.CONCRETE, 1, (short) 13);
            ItemMeta addMeta = add.getItemMeta();
            addMeta.setDisplayName(ChatColor.GRAY + "Add an enchant");
            add.setItemMeta(addMeta);
            i.setItem(37, add);
        }
        else { // pre 1.12
            ItemStack add = new ItemStack(Material.WOOL, 1, (short) 13);
            ItemMeta addMeta = add.getItemMeta();
            addMeta.setDisplayName(ChatColor.GRAY + "Add an enchant");
            add.setItemMeta(addMeta);
            i.setItem(37, add);
        }

        // Reads the enchantments applied to the item itself, which are the ones editTreasuresGUI
        // added with addUnsafeEnchantments.
        Map<Enchantment, Integer> itemEnchants = item.getItemMeta().getEnchants();
        int enchSize = itemEnchants.size();

        // More than 27 books would not fit above the divider, so the player is sent to the config
        // and the menu is not opened.
        if (enchSize > 27){ // If there are more enchants than a GUI can hold
            player.sendMessage("" + ChatColor.RED + "ERROR: The item can not have more than 27 enchants to be displayed by the GUI! " +
                    "Use the config to edit the enchants for this item!");
            return;
        }
        // Refills enchantList, because the loop below removes every name it matches.
        addEnchants();

        // For an item with DIG_SPEED 5 and DURABILITY 3, pass 0 finds DIG_SPEED first in list
        // order and puts it at slot 0, and pass 1 then finds DURABILITY for slot 1; an enchantment
        // missing from enchantList is never matched, and that slot stays empty.
        for(int x = 0; x < enchSize; x++){
            for(String s : enchantList){
                Enchantment e = Enchantment.getByName(s);
                if(itemEnchants.containsKey(e)){
                    int level = itemEnchants.get(e);

                    //Add the enchant into the list
                    ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
                    // The cast holds because an enchanted book's meta is storage meta; the
                    // enchantment is stored on the book with the level restriction ignored, so
                    // high levels show as they are.
                    EnchantmentStorageMeta bookEnchMeta = (EnchantmentStorageMeta) book.getItemMeta();
                    bookEnchMeta.addStoredEnchant(e, level, true);
                    book.setItemMeta(bookEnchMeta);
                    i.setItem(x, book);

                    // The loop stops right after the removal, so the for-each iterator is never
                    // advanced over the changed list, and the next pass starts again from the
                    // front.
                    enchantList.remove(s);
                    break;
                }
            }
        }
        // Each random book below raises enchSize before being placed, so with 2 fixed enchantments
        // enchSize becomes 1 and the first random book goes to slot 2; with none it becomes -1 and
        // the first goes to slot 0.
        enchSize--; // Offset the loop above
        if (item.getItemMeta().hasLore()){
            List<String> Lore = item.getItemMeta().getLore();
            if (!(Lore.isEmpty())){
                for(String font : Lore){
                    // Colour codes are stripped so the text can be matched against the plain words
                    // editTreasuresGUI wrote, such as "Random" or "DAMAGE_ALL random".
                    font = ChatColor.stripColor(font);

                    // A line that is exactly "Random" in any case gives a book with no level.
                    if (font.equalsIgnoreCase("Random")){
                        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
                        ItemMeta bookMeta = book.getItemMeta();
                        bookMeta.setDisplayName(ChatColor.YELLOW + "Enchanted Book");
                        List<String> bookLore = new ArrayList<String>();
                        bookLore.add(ChatColor.GRAY + "Random");
                        bookMeta.setLore(bookLore);
                        book.setItemMeta(bookMeta);
                        enchSize++;
                        i.setItem(enchSize, book); // Add the random enchant without a level
                    } else if (font.contains("random")){
                        String[] ss = font.split(" ");
                        String enchName = enchToName.get(ss[0]);

                        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
                        ItemMeta bookMeta = book.getItemMeta();
                        bookMeta.setDisplayName(ChatColor.YELLOW + "Enchanted Book");
                        List<String> bookLore = new ArrayList<String>();
                        bookLore.add(ChatColor.GRAY + enchName + " <random>");
                        bookMeta.setLore(bookLore);
                        book.setItemMeta(bookMeta);
                        enchSize++;
                        i.setItem(enchSize, book); // Add the random enchant

                    } else if (font.contains("Random")){
                        String[] ss = font.split(" ");

                        ItemStack book = new ItemStack(Material.ENCHANTED_BOOK);
                        ItemMeta bookMeta = book.getItemMeta();
                        bookMeta.setDisplayName(ChatColor.YELLOW + "Enchanted Book");
                        List<String> bookLore = new ArrayList<String>();
                        bookLore.add(ChatColor.GRAY + "<Random> " + ss[1]);
                        bookMeta.setLore(bookLore);
                        book.setItemMeta(bookMeta);
                        enchSize++;
                        i.setItem(enchSize, book); // Add the random enchant

                    }
                }
            }
        }

        // The edited item sits at 40 as in editItemGUI, with save at 43.
        i.setItem(43, save);
        i.setItem(40, item);

        player.openInventory(i);
    } // Opens the enchants GUI for the attributes GUI
    /**
     * Three-row menu with a divider across the middle row, slots 9–17.
     */
    public void listEnchants(Player player, ItemStack item){
        String InventoryName = "" + ChatColor.DARK_PURPLE + ChatColor.BOLD + "Choose an enchant to add";
        Inventory i = plugin.getServer().createInventory(null, 27, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "Cancel");
        close.setItemMeta(closeMeta);

        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);
        for(int x = 9; x < 18; x++){
            i.setItem(x, redGlass);
        }

        ItemStack save = new ItemStack(Material.CHEST, 1);
        ItemMeta saveMeta = save.getItemMeta();
        saveMeta.setDisplayName(ChatColor.GREEN + "Save and Leave");
        List<String> saveLore = new ArrayList<String>();
        saveLore.add(ChatColor.GRAY + "Save the item and go back to the");
        saveLore.add(ChatColor.GRAY + "treasures GUI");
        saveMeta.setLore(saveLore);
        save.setItemMeta(saveMeta);

        player.openInventory(i);
    } // Opens the GUI for choosing an enchant to add
    /**
     * Lists the blocks that can give this treasure type, one icon per config entry, with back,
     * save and save-and-quit on the bottom row.
     */
    public void treasureAllowedBlocksGUI(Player player, String current){
        String InventoryName = plugin.getConfig().getString("treasure-types." + current + ".GUI-display.name") + " Allowed Blocks";
        InventoryName = ChatColor.translateAlternateColorCodes('&', InventoryName );
        Inventory i = plugin.getServer().createInventory(null, 45, InventoryName);

        ItemStack close = new ItemStack(Material.WOOD_DOOR, 1);
        ItemMeta closeMeta = close.getItemMeta();
        closeMeta.setDisplayName(ChatColor.DARK_RED + "Cancel/Go back");
        close.setItemMeta(closeMeta);

        ItemStack save = new ItemStack(Material.PAPER, 1);
        ItemMeta saveMeta = save.getItemMeta();
        saveMeta.setDisplayName(ChatColor.GREEN + "Save");
        List<String> saveLore = new ArrayList<String>();
        saveLore.add(ChatColor.GRAY + "Save without leaving");
        saveMeta.setLore(saveLore);
        save.setItemMeta(saveMeta);

        ItemStack saveClose = new ItemStack(Material.CHEST, 1);
        ItemMeta saveCloseMeta = saveClose.getItemMeta();
        saveCloseMeta.setDisplayName(ChatColor.GREEN + "Save and quit");
        List<String> saveCloseLore = new ArrayList<String>();
        saveCloseLore.add(ChatColor.GRAY + "Save the list of blocks and ");
        saveCloseLore.add(ChatColor.GRAY + "go back to the options");
        saveCloseMeta.setLore(saveCloseLore);
        saveClose.setItemMeta(saveCloseMeta);

        // Read, edited in place if empty, and written back so the config keeps the repaired value.
        List<String> blockList = plugin.getConfig().getStringList("treasure-types." + current + ".allowed-blocks");

        // An empty list is filled with STONE and saved, so the next opening finds it and sends no
        // repair message.
        if (blockList.isEmpty()){
            blockList.add(0,"STONE");
            plugin.getConfig().set("treasure-types." + current + ".allowed-blocks", blockList);
            plugin.saveConfig();

            player.sendMessage(fixPrefix + "§aFixed empty list allowed blocks for " + current);
        }

        int size = blockList.size();
        for(int x = 0; x < size; x++){
            String s = blockList.get(x);
            // "STONE:1" splits into material STONE and data 1; Byte.decode also accepts hex such
            // as "0x1", and the value has to fit in a byte or decoding throws.
            if (s.contains(":")){
                String[] allowed = s.split(":");
                Byte data = Byte.decode(allowed[1]);
                ItemStack allowedBlock = new ItemStack(Material.getMaterial(allowed[0]), 1, data);
                i.setItem(x, allowedBlock);
            }
            else{
                // An unknown name makes getMaterial return null, and building the stack from null
                // throws NullPointerException, which is caught here to show a barrier in that slot
                // instead.
                try {
                    ItemStack allowedBlock = new ItemStack(Material.getMaterial(s));
                    i.setItem(x, allowedBlock);
                } catch (NullPointerException e) {
                    ItemStack allowedBlock = new ItemStack(Material.BARRIER);
                    i.setItem(x, allowedBlock);
                }
            }
        }
        ItemStack redGlass = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta glassMeta = redGlass.getItemMeta();
        glassMeta.setDisplayName(" ");
        redGlass.setItemMeta(glassMeta);

        // Drawn after the block icons, so any of slots 27–35 ends up holding glass.
        for(int x = 27; x < 36; x++){
            i.setItem(x, redGlass);
        }

        i.setItem(37, close);
        i.setItem(40, save);
        i.setItem(43, saveClose);

        player.openInventory(i);
    } // gui for editing the allowed blocks of a specific treasure type
    /**
     * Fills the three parallel enchantment tables: maximum levels, the ordered name list and
     * readable names; every call writes the same content, so calling it more than once is
     * harmless.
     */
    public void addEnchants(){
        Enchants.put(Enchantment.ARROW_DAMAGE, 5);
        Enchants.put(Enchantment.ARROW_FIRE, 2);
        Enchants.put(Enchantment.ARROW_INFINITE, 1);
        Enchants.put(Enchantment.ARROW_KNOCKBACK, 2);
        Enchants.put(Enchantment.DAMAGE_ALL, 5);
        Enchants.put(Enchantment.DAMAGE_ARTHROPODS, 5);
        Enchants.put(Enchantment.DAMAGE_UNDEAD, 5);
        Enchants.put(Enchantment.DEPTH_STRIDER, 2);
        Enchants.put(Enchantment.DIG_SPEED, 5);
        Enchants.put(Enchantment.DURABILITY, 5);
        Enchants.put(Enchantment.FIRE_ASPECT, 2);
        Enchants.put(Enchantment.KNOCKBACK, 2);
        Enchants.put(Enchantment.LOOT_BONUS_BLOCKS, 3);
        Enchants.put(Enchantment.LOOT_BONUS_MOBS, 3);
        Enchants.put(Enchantment.LUCK, 3);
        Enchants.put(Enchantment.LURE, 3);
        Enchants.put(Enchantment.OXYGEN, 3);
        Enchants.put(Enchantment.PROTECTION_ENVIRONMENTAL, 5);
        Enchants.put(Enchantment.PROTECTION_EXPLOSIONS, 5);
        Enchants.put(Enchantment.PROTECTION_FIRE, 5);
        Enchants.put(Enchantment.PROTECTION_FALL, 5);
        Enchants.put(Enchantment.PROTECTION_PROJECTILE, 5);
        Enchants.put(Enchantment.SILK_TOUCH, 1);
        Enchants.put(Enchantment.THORNS, 3);
        Enchants.put(Enchantment.WATER_WORKER, 1);
        // Versions whose string contains "1.8" skip these five constants, so they are only touched
        // on other versions.
        if (!(versionString.contains("1.8"))){
            Enchants.put(Enchantment.BINDING_CURSE, 1);
            Enchants.put(Enchantment.FROST_WALKER, 1);
            Enchants.put(Enchantment.MENDING, 1);
            Enchants.put(Enchantment.SWEEPING_EDGE, 3);
            Enchants.put(Enchantment.VANISHING_CURSE, 1);
        }
        // Cleared first so repeated calls do not duplicate names, and so entries removed by
        // displayEnchant come back; the order of adds below is the order displayEnchant places
        // books in.
        enchantList.clear();
        enchantList.add("ARROW_DAMAGE");
        enchantList.add("ARROW_FIRE");
        enchantList.add("ARROW_INFINITE");
        enchantList.add("ARROW_KNOCKBACK");
        enchantList.add("DAMAGE_ALL");
        enchantList.add("DAMAGE_ARTHROPODS");
        enchantList.add("DAMAGE_UNDEAD");
        enchantList.add("DEPTH_STRIDER");
        enchantList.add("DIG_SPEED");
        enchantList.add("DURABILITY");
        enchantList.add("FIRE_ASPECT");
        enchantList.add("KNOCKBACK");
        enchantList.add("LOOT_BONUS_BLOCKS");
        enchantList.add("LOOT_BONUS_MOBS");
        enchantList.add("LUCK");
        enchantList.add("LURE");
        enchantList.add("OXYGEN");
        enchantList.add("PROTECTION_ENVIRONMENTAL");
        enchantList.add("PROTECTION_EXPLOSIONS");
        enchantList.add("PROTECTION_FIRE");
        enchantList.add("PROTECTION_FALL");
        enchantList.add("PROTECTION_PROJECTILE");
        enchantList.add("SILK_TOUCH");
        enchantList.add("THORNS");
        enchantList.add("WATER_WORKER");
        if (!(versionString.contains("1.8"))){
            enchantList.add("BINDING_CURSE");
            enchantList.add("FROST_WALKER");
            enchantList.add("MENDING");
            enchantList.add("SWEEPING_EDGE");
            enchantList.add("VANISHING_CURSE");
        }
        // Keys are the same constant names as enchantList, matching the first word of a "NAME
        // random" lore line.
        enchToName.put("ARROW_DAMAGE", "Power");
        enchToName.put("ARROW_FIRE", "Flame");
        enchToName.put("ARROW_INFINITE", "Infinity");
        enchToName.put("ARROW_KNOCKBACK", "Punch");
        enchToName.put("DAMAGE_ALL", "Sharpness");
        enchToName.put("DAMAGE_ARTHROPODS", "Bane of Arthopods");
        enchToName.put("DAMAGE_UNDEAD", "Smite");
        enchToName.put("DEPTH_STRIDER", "Depth Strider");
        enchToName.put("DIG_SPEED", "Efficiency");
        enchToName.put("DURABILITY", "Unbreaking");
        enchToName.put("FIRE_ASPECT", "Fire Aspect");
        enchToName.put("KNOCKBACK", "Knockback");
        enchToName.put("LOOT_BONUS_BLOCKS", "Fortune");
        enchToName.put("LOOT_BONUS_MOBS", "Looting");
        enchToName.put("LUCK", "Luck of the Sea");
        enchToName.put("LURE", "Lure");
        enchToName.put("OXYGEN", "Respiration");
        enchToName.put("PROTECTION_ENVIRONMENTAL", "Protection");
        enchToName.put("PROTECTION_EXPLOSIONS", "Blast Protection");
        enchToName.put("PROTECTION_FIRE", "Fire Protection");
        enchToName.put("PROTECTION_FALL", "Feather Falling");
        enchToName.put("PROTECTION_PROJECTILE", "Projectile Protection");
        enchToName.put("SILK_TOUCH", "Silk Touch");
        enchToName.put("THORNS", "Thorns");
        enchToName.put("WATER_WORKER", "Aqua Affinity");
        if (!(versionString.contains("1.8"))){
            enchToName.put("BINDING_CURSE", "Curse of Binding");
            enchToName.put("FROST_WALKER", "Frost Walker");
            enchToName.put("MENDING", "Mending");
            enchToName.put("SWEEPING_EDGE", "Sweeping Edge");
            enchToName.put("VANISHING_CURSE", "Curse of Vanishing");
        }
    } // Everything that is needed for the enchants and the names and levels

    /**
     * Each numeric overload turns the number into text with its type's toString, so
     * message(player, 42) sends the prefix followed by "42".
     */
    public void message(Player player, long message){
        String s = Long.toString(message);
        s = prefix + s;
        s = ChatColor.translateAlternateColorCodes('&', s);
        player.sendMessage(s);
    } // Sends a prefixed message
    public void message(Player player, int message){
        String s = Integer.toString(message);
        s = prefix + s;
        s = ChatColor.translateAlternateColorCodes('&', s);
        player.sendMessage(s);
    } // Sends a prefixed message
    /**
     * Double.toString keeps a decimal part, so 3 as a double is sent as "3.0".
     */
    public void message(Player player, double message){
        String s = Double.toString(message);
        s = prefix + s;
        s = ChatColor.translateAlternateColorCodes('&', s);
        player.sendMessage(s);
    } // Sends a prefixed message
    public void message(Player player, float message){
        String s = Float.toString(message);
        s = prefix + s;
        s = ChatColor.translateAlternateColorCodes('&', s);
        player.sendMessage(s);
    } // Sends a prefixed message
    /**
     * The prefix is joined before translating, so & codes in the message become colours while the
     * § codes already in the prefix stay unchanged.
     */
    public void message(Player player, String message){
        String s = prefix + message;
        s = ChatColor.translateAlternateColorCodes('&', s);
        player.sendMessage(s);
    } // Sends a prefixed message
}
