// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14792 = new class_3414("field_14792");
    public static final class_3414 field_14865 = new class_3414("field_14865");
    public static final class_3414 field_38068 = new class_3414("warden_heartbeat");
}
