/* Stand-in for the Combo mediation ad SDK (see Combo): the placement an ad is shown in. */
package com.combomediation.sdk.utils.model;

public class Scene {
    private final String name;

    public Scene(String name) { this.name = name; }

    @Override
    public String toString() { return "Scene{" + name + "}"; }
}
