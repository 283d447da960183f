/*
 * Hands EntityRendererRegistry one renderer factory for each entity type in ModEntities. This
 * happens once, when Fabric runs this client entrypoint. Each of the nine calls passes a
 * constructor reference, not an instance, so each renderer is built later from a
 * class_5617.class_5618 context. That context is where every renderer except ClusterEntityRenderer
 * gets its class_776. Adding a new entity type needs a matching line here, or the client has no
 * renderer registered for it.
 */
package com.prinolin.advancedexplosions.client;

import com.prinolin.advancedexplosions.client.render.AdvancedTNTRenderer;
import com.prinolin.advancedexplosions.client.render.ClusterEntityRenderer;
import com.prinolin.advancedexplosions.client.render.CryoTNTRenderer;
import com.prinolin.advancedexplosions.client.render.HiroshimaTNTRenderer;
import com.prinolin.advancedexplosions.client.render.ImplosionTNTRenderer;
import com.prinolin.advancedexplosions.client.render.MegaTNTRenderer;
import com.prinolin.advancedexplosions.client.render.NapalmTNTRenderer;
import com.prinolin.advancedexplosions.client.render.NuclearTNTRenderer;
import com.prinolin.advancedexplosions.client.render.ScatterTNTRenderer;
import com.prinolin.advancedexplosions.registry.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

@Environment(EnvType.CLIENT)
public class AdvancedExplosionsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Register entity renderers
        EntityRendererRegistry.register(ModEntities.ADVANCED_TNT, AdvancedTNTRenderer::new);
        EntityRendererRegistry.register(ModEntities.MEGA_TNT, MegaTNTRenderer::new);
        EntityRendererRegistry.register(ModEntities.NUCLEAR_TNT, NuclearTNTRenderer::new);
        EntityRendererRegistry.register(ModEntities.IMPLOSION_TNT, ImplosionTNTRenderer::new);
        EntityRendererRegistry.register(ModEntities.SCATTER_TNT, ScatterTNTRenderer::new);
        EntityRendererRegistry.register(ModEntities.CRYO_TNT, CryoTNTRenderer::new);
        EntityRendererRegistry.register(ModEntities.NAPALM_TNT, NapalmTNTRenderer::new);
        EntityRendererRegistry.register(ModEntities.HIROSHIMA_TNT, HiroshimaTNTRenderer::new);
        // CLUSTER is the one type whose renderer does not read its class_776 from the context;
        // ClusterEntityRenderer fetches it from class_310 when the renderer object is constructed.
        EntityRendererRegistry.register(ModEntities.CLUSTER, ClusterEntityRenderer::new);
    }
}
