/*
 * Carries a map of block states keyed by relative offsets as one moving object. On the server it
 * falls under its own gravity and damping, bounces, and counts LIFETIME down. At zero, or once it
 * has come to rest, it places each block at its own block position plus the offset and removes
 * itself. The map is packed into one compound under BLOCKS_DATA so the other side can rebuild it
 * in loadBlocksFromData, guarded by blocksCached. The same X/Y/Z/State layout goes into the save
 * tag.
 */
package com.prinolin.advancedexplosions.entity;

import com.prinolin.advancedexplosions.AdvancedExplosions;
import com.prinolin.advancedexplosions.explosion.ClusterData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_7924;

/**
 * Cluster entity - represents a group of placed blocks flying through the air.
 */
public class ClusterEntity extends class_1297 {

    /**
     * LIFETIME defaults to 60 and counts down once per server tick; when it reads zero, the blocks
     * are placed.
     */
    private static final class_2940<Integer> LIFETIME = class_2945.method_12791(ClusterEntity.class,
            class_2943.field_13327);

    // Sync all block data as a single compound entry
    private static final class_2940<class_2487> BLOCKS_DATA = class_2945.method_12791(ClusterEntity.class,
            class_2943.field_13318);

    // Server: actual block data
    private Map<class_2338, class_2680> blocks = new HashMap<>();
    /**
     * True once blocks matches what BLOCKS_DATA holds; method_5674 clears it to force a reread.
     */
    private boolean blocksCached = false;

    // Client: visual rotation
    private float visualRotationY = 0;
    private float visualRotationX = 0;
    private float rotationSpeedY = 0;
    private float rotationSpeedX = 0;

    private int ticksAlive = 0;
    private boolean hasAppliedInitialVelocity = false;

    public ClusterEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_5960 = false;

        if (world.method_8608()) {
            // Spin speeds are drawn only where method_8608 is true: Y in [-4, 4) and X in [-2, 2),
            // each decaying by 0.98 per clientTick.
            rotationSpeedY = (float) (Math.random() * 8 - 4);
            rotationSpeedX = (float) (Math.random() * 4 - 2);
        }
    }

    public ClusterEntity(class_1299<?> type, class_1937 world, ClusterData data) {
        this(type, world);
        this.method_33574(data.getCenter());
        class_243 initialVel = data.getInitialVelocity();
        this.method_18799(initialVel);
        this.hasAppliedInitialVelocity = true;
        AdvancedExplosions.LOGGER.info("ClusterEntity created at {} with velocity {}",
                data.getCenter(), initialVel);

        // Store blocks on server
        this.blocks = data.getBlocks();
        this.blocksCached = true;

        // Sync to client via compound
        syncBlocksToData();
    }

    /**
     * Rebuilds and resends the whole compound on every call, one entry per block with its offset
     * and serialized state, so a single changed block still ships the entire map.
     */
    private void syncBlocksToData() {
        class_2487 compound = new class_2487();
        class_2499 blockList = new class_2499();
        for (var entry : blocks.entrySet()) {
            class_2487 blockTag = new class_2487();
            blockTag.method_10569("X", entry.getKey().method_10263());
            blockTag.method_10569("Y", entry.getKey().method_10264());
            blockTag.method_10569("Z", entry.getKey().method_10260());
            blockTag.method_10566("State", class_2512.method_10686(entry.getValue()));
            blockList.add(blockTag);
        }
        compound.method_10566("Blocks", blockList);
        this.field_6011.method_12778(BLOCKS_DATA, compound);
    }

    private void loadBlocksFromData() {
        // An empty compound is the default registered in method_5693. Returning on it leaves
        // blocksCached false, so later ticks retry until real data arrives.
        if (blocksCached)
            return;

        class_2487 compound = this.field_6011.method_12789(BLOCKS_DATA);
        if (compound.method_33133())
            return;

        blocks.clear();
        // 10 is the compound tag type
        class_2499 blockList = compound.method_10554("Blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            class_2487 blockTag = blockList.method_10602(i);
            class_2338 pos = new class_2338(
                    blockTag.method_10550("X"),
                    blockTag.method_10550("Y"),
                    blockTag.method_10550("Z"));
            class_2680 state;
            // Without a world or registry access, each state falls back to the default state of
            // class_2246.field_10340 instead of decoding the tag.
            if (this.method_37908() != null && this.method_37908().method_30349() != null) {
                state = class_2512.method_10681(
                        this.method_37908().method_45448(class_7924.field_41254),
                        blockTag.method_10562("State"));
            } else {
                state = class_2246.field_10340.method_9564();
            }
            blocks.put(pos, state);
        }
        blocksCached = true;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(LIFETIME, 60);
        builder.method_56912(BLOCKS_DATA, new class_2487());
    }

    @Override
    public void method_5674(class_2940<?> data) {
        super.method_5674(data);
        // Clearing the flag first matters: otherwise the early return in loadBlocksFromData would
        // keep the old map when new data arrives.
        if (data.equals(BLOCKS_DATA)) {
            blocksCached = false;
            loadBlocksFromData();
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        ticksAlive++;

        // Catches the case where tracked data arrived before any change callback triggered a load.
        if (!blocksCached) {
            loadBlocksFromData();
        }

        if (!this.method_37908().method_8608()) {
            serverTick();
        } else {
            clientTick();
        }
    }

    private void serverTick() {
        class_243 vel = this.method_18798();

        // Gravity - stronger than flying blocks
        double gravity = 0.05;
        class_243 newVel = new class_243(vel.field_1352, vel.field_1351 - gravity, vel.field_1350);
        newVel = newVel.method_1021(0.99);

        // The new velocity is stored before moving. Landing zeroes the vertical part, so the
        // bounce below reads it from newVel.
        this.method_18799(newVel);
        this.method_5784(class_1313.field_6308, newVel);

        if (this.method_24828()) {
            class_243 groundVel = this.method_18798();
            // Impacts faster than 0.1 rebound at 30% (falling at -0.5 gives 0.15 up); slower ones
            // stop vertically. Horizontal speed comes from the post-move velocity and is cut to
            // 60%.
            double bounceY = Math.abs(newVel.field_1351) > 0.1 ? -newVel.field_1351 * 0.3 : 0;
            this.method_18800(groundVel.field_1352 * 0.6, bounceY, groundVel.field_1350 * 0.6);
        }

        // Starting from 60, the count reaches 0 after 60 ticks, and placement happens on the 61st
        // unless the object settles earlier.
        int remaining = this.field_6011.method_12789(LIFETIME);
        if (remaining > 0 && !shouldSettleEarly()) {
            this.field_6011.method_12778(LIFETIME, remaining - 1);
        } else {
            placeBlocksAndRemove();
        }
    }

    private void clientTick() {
        visualRotationY += rotationSpeedY;
        visualRotationX += rotationSpeedX;
        rotationSpeedY *= 0.98f;
        rotationSpeedX *= 0.98f;
    }

    /**
     * Early settling needs all three conditions: method_24828 true, at least 30 ticks alive
     * (counted before this call), and a speed below 0.01.
     */
    private boolean shouldSettleEarly() {
        if (!this.method_24828())
            return false;
        if (ticksAlive < 30)
            return false;

        class_243 vel = this.method_18798();
        double speed = vel.method_1033();

        return speed < 0.01;
    }

    private void placeBlocksAndRemove() {
        if (this.method_37908().method_8608())
            return;

        // Offsets are added to the block position the object occupies when it stops, so the shape
        // lands around where the object came to rest.
        class_2338 basePos = this.method_24515();
        AdvancedExplosions.LOGGER.info("Placing {} blocks at {}", blocks.size(), basePos);

        for (var entry : blocks.entrySet()) {
            class_2338 targetPos = basePos.method_10081(entry.getKey());
            class_2680 state = entry.getValue();

            class_2680 existing = this.method_37908().method_8320(targetPos);
            // A target counts as free when it is air-like or passes method_45474; otherwise the
            // carried state is dropped by class_2248.method_9497 and the existing block is left
            // untouched.
            if (!existing.method_26215() && !existing.method_45474()) {
                // Occupied by a solid block: drop the block instead of placing it
                class_2248.method_9497(state, this.method_37908(), targetPos);
            } else {
                this.method_37908().method_8652(targetPos, state, 3);
            }
        }

        // Removal follows only after every entry is handled, so each block is either placed or
        // dropped exactly once.
        this.method_31472();
    }

    /**
     * Loads lazily and returns the live field, so changes made by callers alter what gets placed
     * and saved.
     */
    public Map<class_2338, class_2680> getBlocks() {
        if (!blocksCached) {
            loadBlocksFromData();
        }
        return blocks;
    }

    public float getVisualRotationY() {
        return visualRotationY;
    }

    public float getVisualRotationX() {
        return visualRotationX;
    }

    public int getTicksAlive() {
        return ticksAlive;
    }

    public int getRemainingLife() {
        return this.field_6011.method_12789(LIFETIME);
    }

    @Override
    public boolean method_5863() {
        return false;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    protected void method_5749(class_2487 tag) {
        this.ticksAlive = tag.method_10550("TicksAlive");
        this.field_6011.method_12778(LIFETIME, tag.method_10550("Lifetime"));
        // Reading replaces the whole map, marks it cached, then resyncs BLOCKS_DATA so the other
        // side receives the restored blocks.
        this.blocks.clear();

        class_2499 blockList = tag.method_10554("Blocks", 10);
        for (int i = 0; i < blockList.size(); i++) {
            class_2487 blockTag = blockList.method_10602(i);
            class_2338 pos = new class_2338(
                    blockTag.method_10550("X"),
                    blockTag.method_10550("Y"),
                    blockTag.method_10550("Z"));
            class_2680 state = class_2512.method_10681(
                    this.method_37908().method_45448(class_7924.field_41254),
                    blockTag.method_10562("State"));
            blocks.put(pos, state);
        }
        this.blocksCached = true;
        syncBlocksToData();
    }

    @Override
    protected void method_5652(class_2487 tag) {
        // Lifetime and age are saved alongside the blocks so a reloaded object resumes its
        // countdown and the 30-tick settling threshold where it stopped.
        tag.method_10569("TicksAlive", ticksAlive);
        tag.method_10569("Lifetime", this.field_6011.method_12789(LIFETIME));

        class_2499 blockList = new class_2499();
        for (var entry : blocks.entrySet()) {
            class_2487 blockTag = new class_2487();
            blockTag.method_10569("X", entry.getKey().method_10263());
            blockTag.method_10569("Y", entry.getKey().method_10264());
            blockTag.method_10569("Z", entry.getKey().method_10260());
            blockTag.method_10566("State", class_2512.method_10686(entry.getValue()));
            blockList.add(blockTag);
        }
        tag.method_10566("Blocks", blockList);
    }
}
