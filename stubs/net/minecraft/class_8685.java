// Stand-in for Minecraft's SkinTextures: whose skin it is.
package net.minecraft;

public record class_8685(String owner) {
}
