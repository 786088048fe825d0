// Stand-in for the Bukkit API of a Minecraft server, not the real one: the registered
// @EventHandler methods of every plug-in's listeners, and their dispatch.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class HandlerList {
    private record Handler(JavaPlugin plugin, Listener listener, Method method) {
    }

    private static final List<Handler> handlers = new ArrayList<>();

    public static void register(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    public static void unregisterAll(JavaPlugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    // Each dispatch goes to the handlers registered when it starts
    public static void call(Object event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                            + " to " + handler.plugin().getName(), e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }
}
