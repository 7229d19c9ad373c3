// Floodgate stand-in.
package org.geysermc.floodgate.api;

import java.util.UUID;

public class FloodgateApi {
    public static FloodgateApi getInstance() {
        // New each call; Floodgate shares one.
        return new FloodgateApi();
    }

    // Floodgate gives Bedrock players UUIDs whose most significant 64 bits are zero.
    public boolean isFloodgatePlayer(UUID uuid) {
        return uuid.getMostSignificantBits() == 0;
    }
}
