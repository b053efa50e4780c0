// Stand-in for Brigadier's CommandDispatcher: literals only.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.*;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.name, command);
    }

    public int execute(String input, S source) {
        Map<String, LiteralArgumentBuilder<S>> nodes = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.trim().split("\\s+")) {
            node = nodes.get(word);
            // Throws IllegalArgumentException here; Brigadier throws its checked
            // CommandSyntaxException instead.
            if (node == null || !node.requirement.test(source)) throw new IllegalArgumentException("Unknown command: " + input);
            nodes = node.children;
        }
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source));
    }
}
