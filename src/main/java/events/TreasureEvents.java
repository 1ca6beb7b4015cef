/*
 * Rolls for a treasure each time a player breaks a block, then gives that treasure as an item or
 * runs it as a console command. onStoneBreak filters by game mode and world, scales each treasure
 * type's percent chance by a permission multiplier, and draws one type from a weighted list. It
 * then checks the block against that type's allowed blocks and hands off to Treasures. Treasures
 * picks a numbered reward, then runs the sound, broadcast, delivery and particle helpers, which
 * read the same treasure-type config section. Dropped items are recorded in soulBound so that
 * onSoulPickup lets only the finder collect them.
 */
package events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class TreasureEvents implements Listener {


    /**
     * Everything below reads this plugin's live config on each call, so config edits take effect
     * without rebuilding any of this state.
     */
    Plugin plugin = MainTreasures.getPlugin(MainTreasures.class);
    /**
     * Checked for the substrings "1.8" and "Spigot" to choose the unbreakable call and the set of
     * enchantments.
     */
    String versionString = plugin.getServer().getVersion();
    /**
     * Scratch map of the enchantments for the item being built; it is cleared before each item and
     * then applied to it in one call.
     */
    HashMap<Enchantment, Integer> enchantInt = new HashMap<>();
    /**
     * Because this is a WeakHashMap, an entry also disappears once its Item entity is no longer
     * referenced elsewhere and is garbage-collected.
     */
    WeakHashMap<Item, Player> soulBound = new WeakHashMap<>(); //Dropped treasure/finder, the entry goes with the item
    /**
     * Maximum level for each enchantment, filled by addEnchants; it is used for the bare "random"
     * and "NAME:random" enchant entries.
     */
    HashMap<Enchantment, Integer> Enchants = new HashMap<>();
    String dprefix = "§2§lDebug > §r";
    /**
     * Holds enchantment constant names in the same set as the keys of Enchants, so that a random
     * index into this list can be turned back into an Enchantment with getByName.
     */
    List<String> enchantList = new ArrayList<>(); //Enchant names for random enchants
    /**
     * Weighted lottery list shared across events: it is filled, drawn from once and cleared within
     * a single onStoneBreak call.
     */
    List<String> Chance = new ArrayList<>(); // Treasure chances
    List<String> commonBlocks;
    List<String> uncommonBlocks;
    List<String> rareBlocks;
    List<String> epicBlocks;
    List<String> legendaryBlocks;

    //Get the map with the dropped Item/Player (soul-bound)
    public WeakHashMap<Item, Player> getSoulBound() {
        // Returns the live map rather than a copy, so callers can read or change the soul-bound
        // entries directly.
        return soulBound;
    }

    //Reset on reload
    public void onConfigReload() {
        // Closes every online player's open inventory view; nothing else is reset here.
        for (Player players : Bukkit.getOnlinePlayers()) {
            players.closeInventory();
        }
    }

    //Multipliers
    @EventHandler(priority = EventPriority.MONITOR)
    public void onStoneBreak(BlockBreakEvent e) {

        //Short circuits
        if (e.isCancelled()) {
            // Running at MONITOR priority means every other handler has already decided, so a
            // cancelled break never rolls for treasure.
            return;
        }
        Player player = e.getPlayer();
        // When survival-only is set, a player in creative, adventure or spectator mode gets
        // nothing.
        if (plugin.getConfig().getBoolean("options.survival-only") && player.getGameMode() != GameMode.SURVIVAL) {
            return;
        }
        World world = player.getWorld();
        // World names must match exactly; an empty or missing list blocks every world.
        List<String> allowedWorlds = plugin.getConfig().getStringList("options.allowed-worlds");
        if (!allowedWorlds.contains(world.getName())) {
            return;
        }
        // Only the direct children of treasure-types are read, and each child name is a treasure
        // type such as a rarity tier.
        Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false); // Treasure types
        double multiplier = 1;

        // Multiplier entries must be keyed 1, 2, 3 … in order; the loop reads
        // "multiplier-permissions.<n>" for n = 1 up to the number of keys.
        int size = plugin.getConfig().getConfigurationSection("multiplier-permissions").getKeys(false).size();
        if (size != 0) {
            for (int y = 0; y < size; y++) {
                int tracker = y + 1;
                String permission = plugin.getConfig().getString("multiplier-permissions." + tracker + ".permission");
                // The loop does not break on a match, so the highest-numbered entry whose
                // permission the player holds sets the multiplier. Ops always keep 1.
                if (player.hasPermission(permission) && !player.isOp()) {
                    multiplier = plugin.getConfig().getDouble("multiplier-permissions." + tracker + ".multiplier");
                }
            }
        }

        Boolean debug = plugin.getConfig().getBoolean("options.debug");
        if (debug) {
            player.sendMessage(dprefix + "§aMultiplier: " + multiplier);
        }


        if (debug) {
            player.sendMessage(dprefix + "Treasure Type, Chance");
        }
        // Running sum of the scaled chances, used to work out how much of the 100% is left for "no
        // treasure".
        Double total = 0.0;
        for (String d : treasures) {

            // A missing percent-chance reads as 0.0, which adds no entries for that type.
            Double chance = plugin.getConfig().getDouble("treasure-types." + d + ".percent-chance");
            chance = chance * multiplier;
            // Adds about one entry per 0.001 percent, so a 5% chance at multiplier 2 becomes 10%
            // and roughly 10000 entries. Float steps can make the count differ slightly from the
            // exact product.
            for (double x = 0.000; x < chance; x += 0.001) {
                Chance.add(d);
            }
            if (debug) {
                player.sendMessage(dprefix + d + ", " + chance);
            }
            total += chance;
        }
        // Example: types at 10% and 2% total 12, which leaves 88 and adds roughly 88000 "null"
        // entries, so about 12% of breaks yield a treasure.
        Double remaining = 100.0 - total;
        if (debug) {
            player.sendMessage(dprefix + " Combined: " + total + " Remaining: " + remaining);
        }
        // If the scaled chances reach 100 or more, no "null" entries are added and every break
        // yields a type, weighted by its share of the total.
        if (!(remaining < 0)) {
            for (double x = 0.000; x < remaining; x += 0.001) {
                Chance.add("null");
            }
        }

        //Randomly selects 1 index
        Random ran = new Random();
        // nextInt needs a positive size; the list has at least one entry whenever the summed
        // chances are below 100 or any type has a chance above 0.
        int Index = ran.nextInt(Chance.size());
        String current = Chance.get(Index);
        // Clearing right after the draw keeps the next event from inheriting this event's entries.
        Chance.clear();

        //If null then return
        if (current.equals("null")) {
            if (debug) {
                player.sendMessage(dprefix + "§cNo treasures");
            }
            return;
        }

        if (debug) {
            player.sendMessage(dprefix + "§a Treasure: " + current);
        }

        //Check for permission and debugging
        if (!player.hasPermission("stonetreasures.treasures." + current) && !player.isOp()) {
            // A type the player lacks "stonetreasures.treasures.<type>" for is dropped outright,
            // not re-rolled, so that break gives nothing.
            if (debug) {
                player.sendMessage(dprefix + "§cNo permission for " + current);
            }
            return;
        }

        //Block check
        List<String> allowedBlocks = plugin.getConfig().getStringList("treasure-types." + current + ".allowed-blocks");
        // The block's legacy data byte is compared as text, so a config entry "STONE:1" matches a
        // block of type STONE whose data value is 1.
        Block block = e.getBlock();
        String blockdata = Byte.toString(block.getData());
        String blocktype = block.getType().toString();

        // The first matching entry gives the treasure and ends the method, so a block listed twice
        // still yields only one reward.
        for (String s : allowedBlocks) {
            // Entries with a colon need both type and data to match, while entries without one
            // match any data value of that type.
            if (s.contains(":")) {
                String[] allowed = s.split(":");
                if (!allowed[0].equals(blocktype)) {
                    continue;
                }
                // A type match with a different data value keeps scanning, so a later plain entry
                // for the same type can still match.
                if (allowed[1].equals(blockdata)) {
                    Treasures(player, ran, world, block, current);
                    if (debug) {
                        player.sendMessage(dprefix + "§aAllowed block for " + current);
                    }
                    if (debug) {
                        player.sendMessage(dprefix + "§aBlock: " + blocktype.toLowerCase() + ", data:" + blockdata);
                    }
                    return;
                }
            } else {
                if (s.equals(blocktype)) {
                    Treasures(player, ran, world, block, current);
                    if (debug) {
                        player.sendMessage(dprefix + "§aAllowed block for " + current);
                    }
                    if (debug) {
                        player.sendMessage(dprefix + "§aBlock: " + blocktype.toLowerCase() + ", data: " + blockdata);
                    }
                    return;
                }
            }
        }

        if (debug) {
            player.sendMessage(dprefix + "§cNot allowed block for " + current);
        }
    }

    //Bound to the player
    @EventHandler
    public void onSoulPickup(EntityPickupItemEvent e) {
        // Non-player entities return here without cancelling, so they can still pick up a
        // soul-bound item.
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        Player player = (Player) e.getEntity();
        Item item = e.getItem();
        // Items that have no entry are not bound, and any player may pick them up.
        Player allowed = soulBound.get(item);
        if (allowed == null) {
            return;
        }
        // Identity comparison on the Player object; a player other than the finder is blocked and
        // the item stays bound.
        if (player != allowed) {
            e.setCancelled(true);
            return;
        }
        // Once the finder picks the item up, the binding is removed so the entry does not linger.
        soulBound.remove(item);
    }


    /**
     * Draws one numbered reward from the chosen type's "treasures" section and delivers it. For an
     * "item" reward it builds the ItemStack, then calls playSound, broadCast, endType and particle
     * in that order. For a "command" reward it sends the standard message, runs the command from
     * the console, then calls playSound, broadCast and particle; an unknown type only reports an
     * error to the player.
     */
    public void Treasures(Player player, Random ran, World world, Block block, String current) {

        //Reset Options/Variables
        Boolean debug = plugin.getConfig().getBoolean("options.debug");
        // Rebuilds the enchantment tables on each call; the map puts are idempotent and the list
        // is cleared first, so repeated calls don't pile up duplicates.
        addEnchants();
        // The treasures section must exist for the chosen type, since its key count is read
        // directly.
        int itemsum = plugin.getConfig().getConfigurationSection("treasure-types." + current + ".treasures").getKeys(false).size();
        if (itemsum == 0) {
            return; //No treasures to pick from
        }
        // Rewards must be keyed 1..n: with three keys this picks 1, 2 or 3 and reads
        // "treasure-types.<type>.treasures.<n>.".
        int Index = ran.nextInt(itemsum) + 1;
        String path = "treasure-types." + current + ".treasures." + Index + ".";
        String treasureType = plugin.getConfig().getString(path + "type");

        //Give Item
        if (treasureType.equalsIgnoreCase("item")) {
            // The item string is either "MATERIAL" with an optional separate damage-value key, or
            // "MATERIAL:damage" in one string.
            String itemString = plugin.getConfig().getString(path + "item");

            Material Treasure = Material.APPLE;
            int Damage = 0;

            // With a colon, the part after it must be an integer; otherwise Integer.parseInt
            // throws NumberFormatException.
            if (itemString.contains(":")) {
                String[] args = itemString.split(":");
                Treasure = Material.getMaterial(args[0]);
                Damage = Integer.parseInt(args[1]);
            } else {
                Treasure = Material.getMaterial(plugin.getConfig().getString(path + "item"));
                Damage = plugin.getConfig().getInt(path + "damage-value");
            }

            // A missing amount reads as 0 and is raised to 1 just below, so every item reward has
            // at least one item.
            int Amount = plugin.getConfig().getInt(path + "amount");

            if (Amount == 0) {
                if (debug) {
                    player.sendMessage(dprefix + "§c No amount at '" + path + "amount'! Amount set to 1!");
                }
                Amount = 1;
            }

            // Material.getMaterial returns null for an unknown name, and the reward falls back to
            // an apple instead of failing.
            if (Treasure == null) {
                Treasure = Material.APPLE;
                if (debug) {
                    player.sendMessage(dprefix + "§c Item at '" + path + "item' not valid!");
                }
            }

            if (Integer.toString(Damage) == null) {
                Damage = 0;
            }

            //Capitalize items
            String TreasureName = Treasure.toString();
            TreasureName = capital(TreasureName);
            // The damage is narrowed to a byte for the legacy data value, so values above 127
            // wrap; for example 300 becomes 44.
            ItemStack Item = new ItemStack(Treasure, Amount, (byte) Damage);
            String Name = plugin.getConfig().getString(path + "name");
            ItemMeta Meta = Item.getItemMeta();

            /*
            Options / Extras
             */


            if (plugin.getConfig().getString(path + "unbreakable") != null) {
                // The key's presence is checked first, so a missing option does nothing while an
                // explicit false also does nothing.
                if (plugin.getConfig().getBoolean(path + "unbreakable")) {
                    if (versionString.contains("1.8")) { //1.8 servers
                        if (versionString.contains("Spigot")) { //Only for Spigot servers
                            Meta.spigot().setUnbreakable(true);
                        } else {
                            player.sendMessage("" + ChatColor.GRAY + "[StoneTreasures]" + ChatColor.RED + "1.8 bukkit servers cannot use the 'unbreakable' option. Please contact an "
                                    + "admin and send them this message. The option needs to be removed, or players will continue to get this message.");
                        }
                    } else {
                        Meta.setUnbreakable(true);
                    }
                }
            }

            //Add name
            if (Name != null) {
                // Display names and lore use '&' colour codes, which are turned into section-sign
                // codes here.
                Name = ChatColor.translateAlternateColorCodes('&', Name);
                Meta.setDisplayName(Name);
            }

            //Add lore
            List<String> Lore = plugin.getConfig().getStringList(path + "lore");
            // Bukkit's getStringList returns an empty list for a missing key, so the meta then
            // gets an empty lore list.
            List<String> ColoredLore = new ArrayList<>();

            //Add lore
            if (Lore != null) {
                for (String s : Lore) {
                    ColoredLore.add(ChatColor.translateAlternateColorCodes('&', s));
                }
                Meta.setLore(ColoredLore);
            }
            // The meta is set before the enchantments are added, so the name and lore are already
            // on the stack when addUnsafeEnchantments runs.
            Item.setItemMeta(Meta);

            //Add enchants
            enchantInt.clear();
            // Each entry is "NAME:level", "NAME:random", "random:level" or "random"; any other
            // single word without a level only sends an error to the player.
            List<String> enchants = plugin.getConfig().getStringList(path + "enchants");

            if (enchants != null) {
                for (String single : enchants) {
                    String[] ss = single.split(":");
                    // A bare "random" picks a random enchantment at its maximum level from
                    // Enchants, for example DIG_SPEED at 5.
                    if (ss.length == 1) {
                        if (ss[0].equalsIgnoreCase("random")) {
                            int rn = ran.nextInt(enchantList.size());
                            int level = Enchants.get(Enchantment.getByName(enchantList.get(rn)));
                            enchantInt.put(Enchantment.getByName(enchantList.get(rn)), level);
                        } else {
                            player.sendMessage("" + ChatColor.RED + "Error: The Enchantment specified doesn't have a level! Please add one in" +
                                    " the config! " + " (" + current + ", treasure " + Index + ")");
                        }
                    } else {
                        // "random:3" picks a random enchantment and applies level 3 whatever its
                        // usual maximum.
                        if (ss[0].equalsIgnoreCase("random")) {
                            int rn = ran.nextInt(enchantList.size());
                            enchantInt.put(Enchantment.getByName(enchantList.get(rn)), Integer.parseInt(ss[1]));
                        } else {
                            // "NAME:random" rolls a level from 1 to that enchantment's maximum;
                            // for DAMAGE_ALL with a maximum of 5, nextInt(5)+1 gives 1 to 5.
                            if (ss[1].equalsIgnoreCase("random")) {
                                Integer level = Enchants.get(Enchantment.getByName(ss[0]));
                                if (level == null) {
                                    player.sendMessage("" + ChatColor.RED + "Error: The Enchantment specified can not get a random level! Please give it"
                                            + " a level in the config! " + " (" + current + ", treasure " + Index + ")");
                                    continue;
                                }
                                // A null level means the name is not a key of Enchants, which is
                                // handled just above by sending an error and skipping the entry.
                                int rn = ran.nextInt(level) + 1;
                                enchantInt.put(Enchantment.getByName(ss[0]), rn);
                            } else {
                                enchantInt.put(Enchantment.getByName(ss[0]), Integer.parseInt(ss[1]));
                            }
                        }
                    }
                }
                // Unsafe enchanting skips the usual item-type and level checks, so any enchantment
                // at any level can go on any item.
                Item.addUnsafeEnchantments(enchantInt);
            }


            //Play sound option
            playSound(current, player);
            //BroadCast option
            broadCast(current, player, Index, TreasureName, Name);
            //End type accepts inventory / drop
            endType(player,Item,current,Index,Name,TreasureName,block,Amount);
            //Add particle
            particle(block, current, player);


        } else if (treasureType.equalsIgnoreCase("command")) {


            //Command stuff
            String command = plugin.getConfig().getString(path + "command");
            // A command reward has no material, so "command" takes the place of the item name in
            // placeholders.
            String Name = plugin.getConfig().getString(path + "name");
            String TreasureName = "command";
            String Message = plugin.getConfig().getString("treasure-types." + current + ".message.standard-message");


            /*
            Command Event
             */

            if (command.contains("%player%")) {
                // Only the finder's name is substituted; the command then runs with console
                // authority below.
                command = command.replace("%player%", player.getName());
            }

            if (Name != null) {
                Name = ChatColor.translateAlternateColorCodes('&', Name);
            }

            //Message option
            Boolean messages = plugin.getConfig().getBoolean("treasure-types." + current + ".message" + ".enabled");

            // Unlike item rewards, this message is sent before the command runs and ignores
            // %amount%.
            if (messages) {
                if (Message != null) {
                    if (Message.contains("%item%")) {
                        Message = Message.replaceAll("%item%", TreasureName);
                    }
                    if (Message.contains("%name%")) {
                        if (Name != null) {
                            Message = Message.replace("%name%", Name);
                            // Here %broadcastname% is filled only when %name% is also present and
                            // a name is set; otherwise it stays in the text as written.
                            Message = Message.replace("%broadcastname%", Name); //Add broadcast name if option not specified
                        } else {
                            Message = Message.replaceAll("%name%", TreasureName);
                        }
                    }
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Message));
                } else {
                    player.sendMessage("§cERROR: Message at " + current + " is empty! §7[StoneTreasures]");
                }
            }

            // The console sender is used so the command runs with full server permissions whatever
            // the finder's own.
            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
            playSound(current, player);
            broadCast(current, player, Index, TreasureName, Name);
            particle(block, current, player);
        } else {
            player.sendMessage(ChatColor.RED + "Error: the type specified can only be 'command' or 'item', not " + treasureType);
            player.sendMessage(ChatColor.RED + "Error at: " + ChatColor.DARK_RED + current + ", treasure " + Index);
        }
    }

    /*
            Play Sound
             */
    public void playSound(String current, Player player) {
        // Reads the sound under playsound.sound and plays it only to the finder, at their location
        // with pitch 1.
        if (plugin.getConfig().getBoolean("treasure-types." + current + ".playsound" + ".enabled")) {
            Sound sound = null;
            // Sound.valueOf throws for a name that is not a constant on this server's Sound enum;
            // the exception is caught so that case can be reported below.
            try {
                sound = Sound.valueOf(plugin.getConfig().getString("treasure-types." + current + ".playsound" + ".sound"));
            } catch (IllegalArgumentException ex) {
                //Not a sound of this server: the error below
            }
            // A missing volume reads as 0.
            int SoundVolume = plugin.getConfig().getInt("treasure-types." + current + ".playsound" + ".volume");
            if (sound != null) {
                player.playSound(player.getLocation(), sound, SoundVolume, 1);
            } else {
                player.sendMessage(ChatColor.RED + "Error: the sound specified is not valid!");
                player.sendMessage(ChatColor.RED + "Error at: " + ChatColor.DARK_RED + current);
            }
        }
    }

    /*
        BroadCast
        */
    public void broadCast(String current, Player player, int Index, String TreasureName, String Name) {
        // Runs only when the type's broadcast is enabled, and formats the message itself rather
        // than reusing the finder's message.
        if (plugin.getConfig().getBoolean("treasure-types." + current + ".broadcast" + ".enabled")) {
            String Broadcast = plugin.getConfig().getString("treasure-types." + current + ".broadcast" + ".message");
            // The per-reward broadcast-name is optional; without one, %broadcastname% is left in
            // the text untouched.
            String BroadCastName = plugin.getConfig().getString("treasure-types." + current + ".treasures." + Index + ".broadcast-name");

            if (Broadcast != null) {
                // %player% uses the display name here, while commands use the account name.
                if (Broadcast.contains("%player%")) {
                    Broadcast = Broadcast.replace("%player%", player.getDisplayName());
                }

                if (Broadcast.contains("%item%")) {
                    Broadcast = Broadcast.replaceAll("%item%", TreasureName);
                }

                if (Broadcast.contains("%name%")) {
                    if (Name != null) {
                        Broadcast = Broadcast.replace("%name%", Name);
                    } else {
                        Broadcast = Broadcast.replaceAll("%name%", TreasureName);
                    }
                }
                if (Broadcast.contains("%broadcastname%")) {
                    if (BroadCastName != null) {
                        Broadcast = Broadcast.replace("%broadcastname%", BroadCastName);
                    }
                }

                //Sending the message to everyone excluding the player
                for (Player online : Bukkit.getOnlinePlayers()) {
                    // Everyone online except the finder receives the broadcast; the finder learns
                    // of it through the standard or drop message instead.
                    if (!online.equals(player)) {
                        online.sendMessage(ChatColor.translateAlternateColorCodes('&', Broadcast));
                    } else {
                        continue;

                    }
                }
            }
        }
    }
    /**
     * Delivers an item reward and sends the matching message. With drop-to-inventory on and a free
     * slot, the item goes straight into the inventory; if that inventory is full, it is dropped at
     * the player. With the option off, it is dropped at the broken block. Dropped items are
     * soul-bound to the finder, and the drop runs in a scheduled task one tick later.
     */
    public void endType(Player player,ItemStack Item,String current,int Index,String Name,String TreasureName,
                        Block block,int Amount){
        World world = player.getWorld();
        // A missing option reads as false, so by default the item is dropped at the block.
        if (plugin.getConfig().getBoolean("options.drop-to-inventory")) {

            // firstEmpty returns -1 only when no slot is free; one free slot is enough to take the
            // inventory path.
            if (player.getInventory().firstEmpty() != -1) {
                player.getInventory().addItem(Item); // Attempt to place item in inventory if one slot open

                // The name for %broadcastname% falls back from broadcast-name to the custom name,
                // then to the capitalised material name.
                String BroadCastName = plugin.getConfig().getString("treasure-types." + current + ".treasures." + Index + ".broadcast-name");
                if (BroadCastName == null) {
                    if (Name != null) {
                        BroadCastName = Name;
                    } else {
                        BroadCastName = TreasureName;
                    }
                }
                //Custom messages
                String Message = plugin.getConfig().getString("treasure-types." + current + ".message.standard-message");

                // In-inventory delivery uses standard-message, while a full inventory uses
                // drop-message.
                Boolean messages = plugin.getConfig().getBoolean("treasure-types." + current + ".message" + ".enabled");

                if (messages) {
                    if (Message != null) {

                        if (Message.contains("%item%")) {
                            Message = Message.replaceAll("%item%", TreasureName);
                        }
                        if (Message.contains("%amount%")) {
                            Message = Message.replaceAll("%amount%", Integer.toString(Amount));
                        }
                        if (Message.contains("%name%")) {
                            if (Name != null) {
                                Message = Message.replace("%name%", Name);
                            } else {
                                Message = Message.replaceAll("%name%", TreasureName);
                            }
                        }

                        if (Message.contains("%broadcastname%")) {
                            if (BroadCastName != null) {
                                Message = Message.replace("%broadcastname%", BroadCastName);
                            }
                        }
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Message));
                    } else {
                        player.sendMessage("§cERROR: Message at " + current + " is empty! §7[StoneTreasures]");
                    }
                }
            } else {
                //Inventory full: drop the item at the player one tick later

                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        // The drop is placed 1.8 blocks above the player's feet; clone keeps the
                        // add from changing the player's own Location object.
                        Item dropItem = world.dropItem(player.getLocation().clone().add(0, 1.8, 0), Item);
                        // A pickup delay of 0 lets the finder collect it at once, since they are
                        // standing under it.
                        dropItem.setPickupDelay(0);
                        // Binding happens as soon as the entity exists, so onSoulPickup refuses
                        // every other player from the first tick.
                        soulBound.put(dropItem, player);

                        String BroadCastName = plugin.getConfig().getString("treasure-types." + current + ".treasures." + Index + ".broadcast-name");
                        String DropMessage = plugin.getConfig().getString("treasure-types." + current + ".message.drop-message");
                        Boolean messages = plugin.getConfig().getBoolean("treasure-types." + current + ".message" + ".enabled");

                        // A missing drop-message sends nothing at all, unlike the inventory path,
                        // which reports an empty message.
                        if (messages && (DropMessage != null)) {

                            if (DropMessage.contains("%item%")) {
                                DropMessage = DropMessage.replaceAll("%item%", TreasureName);
                            }

                            if (DropMessage.contains("%amount%")) {
                                DropMessage = DropMessage.replaceAll("%amount%", Integer.toString(Amount));
                            }
                            if (DropMessage.contains("%name%")) {
                                if (Name != null) {
                                    DropMessage = DropMessage.replace("%name%", Name);
                                } else {
                                    DropMessage = DropMessage.replaceAll("%name%", TreasureName);
                                }
                            }

                            if (DropMessage.contains("%broadcastname%")) {
                                if (BroadCastName != null) {
                                    DropMessage = DropMessage.replace("%broadcastname%", BroadCastName);
                                } else {
                                    if (Name != null) {
                                        BroadCastName = Name;
                                    } else {
                                        BroadCastName = TreasureName;
                                    }
                                    DropMessage = DropMessage.replace("%broadcastname%", BroadCastName);
                                }
                            }

                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', DropMessage));
                        }
                    }
                }, 1L);

            }
        } else {
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    // The item is dropped at the broken block's corner coordinates, and binding it
                    // here makes only the finder able to collect it.
                    Item dropItem = world.dropItem(block.getLocation(), Item); // Drop Item
                    soulBound.put(dropItem, player);

                    String BroadCastName = plugin.getConfig().getString("treasure-types." + current + ".treasures." + Index + ".broadcast-name");
                    String Message = plugin.getConfig().getString("treasure-types." + current + ".message.standard-message");
                    Boolean messages = plugin.getConfig().getBoolean("treasure-types." + current + ".message" + ".enabled");

                    // A missing standard-message here also sends nothing, with no error message.
                    if (messages && (Message != null)) {
                        if (Message.contains("%item%")) {
                            Message = Message.replaceAll("%item%", TreasureName);
                        }

                        if (Message.contains("%amount%")) {
                            Message = Message.replaceAll("%amount%", Integer.toString(Amount));
                        }
                        if (Message.contains("%name%")) {
                            if (Name != null) {
                                Message = Message.replace("%name%", Name);
                            } else {
                                Message = Message.replaceAll("%name%", TreasureName);
                            }
                        }

                        if (Message.contains("%broadcastname%")) {
                            if (BroadCastName != null) {
                                Message = Message.replace("%broadcastname%", BroadCastName);
                            } else {
                                if (Name != null) {
                                    BroadCastName = Name;
                                } else {
                                    BroadCastName = TreasureName;
                                }
                                Message = Message.replace("%broadcastname%", BroadCastName);
                            }
                        }
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Message));
                    }
                }
            }, 1L);
        }
    }

    //code for particle
    public void particle(Block block, String current, Player player) {
        // Spawns particles only when the type enables them; every setting is read afresh from that
        // type's particle section.
        if (plugin.getConfig().getBoolean("treasure-types." + current + ".particle" + ".enabled")) {
            Location loc = block.getLocation();
            //Sets the location (block or player)
            if ("block".equalsIgnoreCase(plugin.getConfig().getString("treasure-types." + current + ".particle" + ".location"))) {
                // An unrecognised or missing location value reports an error and falls back to the
                // block.
                loc = block.getLocation();
            } else if ("player".equalsIgnoreCase(plugin.getConfig().getString("treasure-types." + current + ".particle" + ".location"))) {
                loc = player.getLocation();
            } else {
                player.sendMessage("§cERROR: Treasure: " + current + ", location for particle can only be 'player' or 'block'!");
                loc = block.getLocation();
            }

            //Particle configuration
            String particle = plugin.getConfig().getString("treasure-types." + current + ".particle" + ".particle");
            int amount = plugin.getConfig().getInt("treasure-types." + current + ".particle" + ".amount");
            Double dx = plugin.getConfig().getDouble("treasure-types." + current + ".particle" + ".dx");
            Double dy = plugin.getConfig().getDouble("treasure-types." + current + ".particle" + ".dy");
            Double dz = plugin.getConfig().getDouble("treasure-types." + current + ".particle" + ".dz");

            //Missing values fall back to defaults
            if (particle == null) {
                // When no particle is set, BARRIER is spawned instead and the player is told. A
                // name that is not a Particle constant makes valueOf throw
                // IllegalArgumentException at spawn time.
                particle = "BARRIER";
                message(player, "&cERROR: Particle is not valid! Contact an Admin if you aren't one!");
            }
            // getInt and getDouble return 0 for missing keys, so presence is checked with
            // getString to tell a missing value from an explicit 0 and report it.
            if (plugin.getConfig().getString("treasure-types." + current + ".particle" + ".amount") == null) {
                amount = 1;
                message(player, "&cERROR: Amount (particle) for " + current + " is not valid! Contact an Admin if you aren't one!");
            }
            if (plugin.getConfig().getString("treasure-types." + current + ".particle" + ".dx") == null) {
                dx = 0.0;
                message(player, "&cERROR: dx (particle) for " + current + " is not valid! Contact an Admin if you aren't one!");
            }
            if (plugin.getConfig().getString("treasure-types." + current + ".particle" + ".dy") == null) {
                dy = 0.0;
                message(player, "&cERROR: dy (particle) for " + current + " is not valid! Contact an Admin if you aren't one!");
            }
            if (plugin.getConfig().getString("treasure-types." + current + ".particle" + ".dz") == null) {
                dz = 0.0;
                message(player, "&cERROR: dz (particle) for " + current + " is not valid! Contact an Admin if you aren't one!");
            }
            //Creates particle
            loc.getWorld().spawnParticle(Particle.valueOf(particle.toUpperCase()), loc.getX() + 0.5, loc.getY() + 0.5, loc.getZ() + 0.5, amount, dx, dy, dz);
        }
    }

    //Capitalize each word
    public String capital(String TreasureName) {
        // Turns an enum name into display words, for example "DIAMOND_SWORD" into "Diamond Sword "
        // and "APPLE" into "Apple".
        TreasureName = TreasureName.toLowerCase();
        if (TreasureName.contains("_")) {
            // Each word must be non-empty, since charAt(0) is read from it.
            String[] words = TreasureName.split("_");
            StringBuilder result = new StringBuilder();
            for (int g = 0; g < words.length; g++) {
                char first = words[g].charAt(0);
                char upperFirst = Character.toUpperCase(first);
                // replaceFirst swaps the first occurrence of the leading character, which is
                // always index 0, so only the first letter changes.
                words[g] = words[g].replaceFirst(Character.toString(first), Character.toString(upperFirst));
                // Every word is followed by a space, so multi-word names end with a trailing
                // space.
                result = result.append(words[g] + " ");
                TreasureName = result.toString();

            }
            return TreasureName;
        } else {
            // A single-word name must not be empty, since its first character is read.
            char first = TreasureName.charAt(0);
            char upperFirst = Character.toUpperCase(first);
            TreasureName = TreasureName.replaceFirst(Character.toString(first), Character.toString(upperFirst));
            return TreasureName;
        }

    }



    //Sends a colored message
    public void message(Player player, String message) {
        // Translates '&' colour codes before sending, so callers can pass config-style text.
        message = color(message);
        player.sendMessage(message);
    }

    //Colors the message
    public String color(String s) {
        // Only codes written with '&' followed by a valid colour or format character are
        // translated.
        s = ChatColor.translateAlternateColorCodes('&', s);
        return s;
    }

    /**
     * Fills both enchantment tables; the five later enchantments are added only when the version
     * string does not contain "1.8". Enchants and enchantList must keep the same names, or a
     * random pick from the list could miss in the map.
     */
    @SuppressWarnings("deprecation")
    //Newer enchants are skipped on 1.8 servers
    public void addEnchants() {
        // The number stored for each enchantment is the top of its range for "random" level rolls
        // and the level used for a bare "random".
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
        Enchants.put(Enchantment.OXYGEN, 1);
        Enchants.put(Enchantment.PROTECTION_ENVIRONMENTAL, 5);
        Enchants.put(Enchantment.PROTECTION_EXPLOSIONS, 5);
        Enchants.put(Enchantment.PROTECTION_FIRE, 5);
        Enchants.put(Enchantment.PROTECTION_FALL, 5);
        Enchants.put(Enchantment.PROTECTION_PROJECTILE, 5);
        Enchants.put(Enchantment.SILK_TOUCH, 1);
        Enchants.put(Enchantment.THORNS, 3);
        Enchants.put(Enchantment.WATER_WORKER, 1);
        // The same "1.8" test as the list below, so both tables leave out exactly the same five
        // enchantments.
        if (!versionString.contains("1.8")) {
            Enchants.put(Enchantment.BINDING_CURSE, 1);
            Enchants.put(Enchantment.FROST_WALKER, 1);
            Enchants.put(Enchantment.MENDING, 1);
            Enchants.put(Enchantment.SWEEPING_EDGE, 3);
            Enchants.put(Enchantment.VANISHING_CURSE, 1);
        }

        //Add enchants to list for random enchant
        enchantList.clear();
        // The names must be valid for Enchantment.getByName, since a random pick is turned back
        // into an Enchantment through it.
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
        if (!versionString.contains("1.8")) { //Skipped on 1.8
            enchantList.add("BINDING_CURSE");
            enchantList.add("FROST_WALKER");
            enchantList.add("MENDING");
            enchantList.add("SWEEPING_EDGE");
            enchantList.add("VANISHING_CURSE");
        }
    }

}
