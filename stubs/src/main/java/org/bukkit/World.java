// Stand-in for the server's Bukkit API: a world that keeps its entities and the particles spawned.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
    public record SpawnedParticle(Particle type, int count, Location at) {
    }

    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final List<SpawnedParticle> particles = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // Only armor stands are spawned by the plugin
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = new ArmorStand(this, location);
        entities.add(entity);
        return entity;
    }

    public void spawnParticle(Particle type, Location location, int count) {
        particles.add(new SpawnedParticle(type, count, location.clone()));
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<SpawnedParticle> getParticles() {
        return particles;
    }
}
