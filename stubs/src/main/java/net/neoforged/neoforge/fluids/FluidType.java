// Stand-in for NeoForge (see README): only what the mod reaches.
package net.neoforged.neoforge.fluids;

public class FluidType {
    private final Properties properties;

    /**
     * The properties are only kept here, whereas NeoForge's FluidType copies them into fields read
     * through getters such as getDensity and getTemperature.
     */
    public FluidType(Properties properties) {
        this.properties = properties;
    }

    public static final class Properties {
        private String descriptionId;
        private int temperature = 300;
        private int density = 1000;
        private int viscosity = 1000;
        private boolean canHydrate;
        private boolean canExtinguish;
        private boolean canConvertToSource;

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties canHydrate(boolean canHydrate) {
            this.canHydrate = canHydrate;
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            this.canExtinguish = canExtinguish;
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }
    }
}
