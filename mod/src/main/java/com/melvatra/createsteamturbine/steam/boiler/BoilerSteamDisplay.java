package com.melvatra.createsteamturbine.steam.boiler;

/**
 * Exposes this addon's controller-owned Steam buffer and production estimate for Create's
 * boiler goggles.
 */
public interface BoilerSteamDisplay {
    /**
     * Values in mB. The producer passes 0 for amount and capacity while the boiler is not
     * pressurized.
     */
    void create_steam_turbine$setSteamDisplay(int amountMb, int capacityMb, double productionMbPerTick);

    int create_steam_turbine$getSteamAmountMb();

    int create_steam_turbine$getSteamCapacityMb();

    double create_steam_turbine$getSteamMbPerTick();
}
