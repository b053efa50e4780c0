// Stand-in for Minecraft's ChunkGenerator: empty, the mixin's target.
package net.minecraft;

public class class_2794 {
}
