// Stand-in for Minecraft's StatusEffects.
package net.minecraft;

public enum class_1294 {
    field_5919, field_5909, field_5907, field_5918, field_5923, field_5906
}
