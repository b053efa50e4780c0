/*
 * Adds to class_2794, through Mixin, a stored seed and a flag; both are written only by the
 * SeedMutator method.
 */
package com.valdavel.sharedhardcore.mixin;

import com.valdavel.sharedhardcore.SeedMutator;

import net.minecraft.class_2794;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_2794.class)
public class ChunkGeneratorMixin implements SeedMutator {
    @Unique
    private long dynamicSeed = 0;
    @Unique
    private boolean seedMutated = false;

    @Override
    public void sharedhardcore$setSeed(long seed) {
        this.dynamicSeed = seed;
        // The flag tells a seed set to zero apart from the unset default of zero.
        this.seedMutated = true;
    }
}
