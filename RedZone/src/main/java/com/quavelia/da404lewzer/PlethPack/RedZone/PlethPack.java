/*
 * Shared static helpers for the plugin: a version string, chat and debug output, whole-number
 * formatting of locations, rotation of horizontal block faces, mapping of block data values to
 * faces, and parsing of signed coordinate offsets from config text. Every member except userConfig
 * is static, so callers use the class without an instance. The debug switch and debugUser govern
 * where debug() sends its text.
 */
package com.quavelia.da404lewzer.PlethPack.RedZone;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class PlethPack {

    public static Logger log = Logger.getLogger("Minecraft");

    static int majorNumber = 1;
    static int minorNumber = 0;
    static int buildNumber = 136;

    /**
     * When true, debug() writes to the log and also to the player named by debugUser if that
     * player is on the server.
     */
    static boolean debug = true;
    static String debugUser = "debug_admin";

    String userConfig;

    /**
     * Joins the three numbers with dots, giving "1.0.136" for the values above.
     */
    public static String getVersionString(){
        return majorNumber + "." + minorNumber + "." + buildNumber;
    }

    public static void sendMessage(Player player, String msg){
        // Empty messages are dropped so the player never receives a blank chat line.
        if(!msg.isEmpty()) player.sendMessage(msg);
    }

    /**
     * The casts truncate toward zero rather than flooring, so x = -1.7 becomes -1 while x = 1.7
     * becomes 1.
     */
    public static Location locationInt(Location location){
        return new Location(location.getWorld(), (int)location.getX(), (int)location.getY(), (int)location.getZ());
    }

    public static String outputXYZ(Location location){
        return "x:" + (int)location.getX() + " y:" + (int)location.getY() + " z:" + (int)location.getZ();
    }

    /**
     * Same whole-number form as outputXYZ, with the world name in front, e.g. "w:world x:10 y:64
     * z:-3".
     */
    public static String outputWXYZ(Location location){
        return "w:" + location.getWorld().getName() + " " + outputXYZ(location);
    }

    public static void debug(String message){
        if(debug){
            log.info(message);
            // The player is looked up on each call, so the [DEBUG] copy simply goes nowhere while
            // that player is offline.
            Player debugPlayer = V.plugin.getServer().getPlayer(debugUser);
            if(debugPlayer != null) debugPlayer.sendMessage("[DEBUG] " + message);
        }
    }

    /**
     * Turns the four horizontal faces one step in the order NORTH, EAST, SOUTH, WEST; UP, DOWN and
     * any other face give SELF.
     */
    public static BlockFace getFaceClockwise(BlockFace bf){
        switch(bf){
            case NORTH: return BlockFace.EAST;
            case EAST: return BlockFace.SOUTH;
            case SOUTH: return  BlockFace.WEST;
            case WEST: return BlockFace.NORTH;
            default: return BlockFace.SELF;
        }
    }

    /**
     * Reverse of getFaceClockwise, so applying both returns the starting face for the four
     * horizontal faces.
     */
    public static BlockFace getFaceCounterClockwise(BlockFace bf){
        switch(bf){
            case NORTH: return BlockFace.WEST;
            case EAST: return BlockFace.NORTH;
            case SOUTH: return BlockFace.EAST;
            case WEST: return BlockFace.SOUTH;
            default: return BlockFace.SELF;
        }
    }

    /**
     * Any face other than the four horizontal ones yields SELF rather than its opposite.
     */
    public static BlockFace getFace180(BlockFace bf){
        switch(bf){
            case NORTH: return BlockFace.SOUTH;
            case EAST: return BlockFace.WEST;
            case SOUTH: return BlockFace.NORTH;
            case WEST: return BlockFace.EAST;
            default: return BlockFace.SELF;
        }
    }

    // Maps a wall sign's data value to the face of the block it is attached to
    public static BlockFace getSignBlock(Block block){
        switch(block.getData()){
            case 0x2 : return BlockFace.WEST;
            case 0x3 : return BlockFace.EAST;
            case 0x4 : return BlockFace.SOUTH;
            case 0x5 : return BlockFace.NORTH;
        }
        // Data values outside 0x2–0x5 fall through to SELF.
        return BlockFace.SELF;
    }

    /**
     * Values 0x8–0xD map to the same faces as 0x0–0x5, so the 0x8 bit never changes the direction;
     * any other value returns null, unlike the face helpers that return SELF.
     */
    public static BlockFace getPistonDirection(Block block){
        switch(block.getData()){
            case 0x1: return BlockFace.UP;
            case 0x2: return BlockFace.EAST;
            case 0x4: return BlockFace.NORTH;
            case 0x5: return BlockFace.SOUTH;
            case 0x0: return BlockFace.DOWN;
            case 0x9: return BlockFace.UP;
            case 0xA: return BlockFace.EAST;
            case 0xB: return BlockFace.WEST;
            case 0xC: return BlockFace.NORTH;
            case 0xD: return BlockFace.SOUTH;
            case 0x8: return BlockFace.DOWN;
            case 0x3: return BlockFace.WEST;
        }
        return null;
    }

    // Parses offsets such as "X+1 Y-2 Z+3" into a location in the given world
    public static Location readConfigCoords(World world, String inputData){
        Location locOffset = new Location(world, 0,0,0);
        // Splitting on runs of whitespace lets tokens be separated by several spaces; a leading
        // space yields an empty first token, which the length check skips.
        String[] configData = inputData.split("\\s+");
        int xOffset = 0, yOffset = 0, zOffset = 0;

        for(int i = 0; i < configData.length; i++){
            String data = configData[i];
            // Tokens need a letter, a sign and at least one digit; a sign other than + or - leaves
            // that axis unchanged, and a later token for the same axis overrides an earlier one.
            if(data.length() >= 3){
                if(data.substring(0,1).equalsIgnoreCase("X")){
                    if(data.substring(1,2).equals("+")){
                        // A non-numeric remainder makes parseInt throw NumberFormatException,
                        // which escapes to the caller.
                        xOffset = Integer.parseInt(data.substring(2));
                    }else if(data.substring(1,2).equals("-")){
                        xOffset = -Integer.parseInt(data.substring(2));
                    }
                }
                if(data.substring(0,1).equalsIgnoreCase("Y")){
                    if(data.substring(1,2).equals("+")){
                        yOffset = Integer.parseInt(data.substring(2));
                    }else if(data.substring(1,2).equals("-")){
                        yOffset = -Integer.parseInt(data.substring(2));
                    }
                }
                if(data.substring(0,1).equalsIgnoreCase("Z")){
                    if(data.substring(1,2).equals("+")){
                        zOffset = Integer.parseInt(data.substring(2));
                    }else if(data.substring(1,2).equals("-")){
                        zOffset = -Integer.parseInt(data.substring(2));
                    }
                }
            }
        }

        // Example: "X+1 Y-2 z+3" gives offsets (1, -2, 3) added to the world origin; tokens
        // starting with "A" are ignored here.
        return locOffset.add(xOffset, yOffset, zOffset);
    }

    // Same as readConfigCoords, but for the "AX", "AY" and "AZ" entries
    public static Location readConfigCoordsAct(World world, String inputData){
        Location locActOffset = new Location(world, 0,0,0);
        String[] configData = inputData.split("\\s+");
        int xOffset = 0, yOffset = 0, zOffset = 0;

        for(int i = 0; i < configData.length; i++){
            String data = configData[i];
            // Tokens need the two-letter prefix, a sign and a digit, so plain "X+1" entries are
            // skipped here and "AX" entries are skipped by readConfigCoords.
            if(data.length() >= 4){
                if(data.substring(0,2).equalsIgnoreCase("AX")){
                    if(data.substring(2,3).equals("+")){
                        xOffset = Integer.parseInt(data.substring(3));
                    }else if(data.substring(2,3).equals("-")){
                        xOffset = -Integer.parseInt(data.substring(3));
                    }
                }
                if(data.substring(0,2).equalsIgnoreCase("AY")){
                    if(data.substring(2,3).equals("+")){
                        yOffset = Integer.parseInt(data.substring(3));
                    }else if(data.substring(2,3).equals("-")){
                        yOffset = -Integer.parseInt(data.substring(3));
                    }
                }
                if(data.substring(0,2).equalsIgnoreCase("AZ")){
                    if(data.substring(2,3).equals("+")){
                        zOffset = Integer.parseInt(data.substring(3));
                    }else if(data.substring(2,3).equals("-")){
                        zOffset = -Integer.parseInt(data.substring(3));
                    }
                }
            }
        }

        return locActOffset.add(xOffset, yOffset, zOffset);
    }

    public static String getChatPrefix(){
        // The trailing WHITE resets the colour so text appended after the prefix is not green.
        return ChatColor.DARK_GREEN + "[" + ChatColor.GREEN + "PlethPack" + ChatColor.DARK_GREEN + "]" + ChatColor.WHITE;
    }
}
