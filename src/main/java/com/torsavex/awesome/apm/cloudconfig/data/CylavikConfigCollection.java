/*
 * Groups collection switches: five boolean flags and seven nested settings objects, all created
 * along with the collection itself. Every boolean here starts true, Net's two filters start as
 * empty strings, and Fps has no fields.
 */
package com.torsavex.awesome.apm.cloudconfig.data;

public final class CylavikConfigCollection {
    public boolean enableOptionA = true;
    public boolean enableOptionB = true;
    public boolean enableOptionC = true;
    public boolean enableOptionD = true;
    public boolean enableOptionE = true;
    /**
     * These initializers can use new Net() and similar because they run inside this instance,
     * which becomes the enclosing object each inner class needs.
     */
    public Net net = new Net();
    public Native nativeConfig = new Native();
    public AppStart appStart = new AppStart();
    public Battery battery = new Battery();
    public Cpu cpu = new Cpu();
    public Fps fps = new Fps();
    public Memory memory = new Memory();

    /**
     * These inner classes are non-static, so each instance needs an enclosing
     * CylavikConfigCollection.
     */
    public class Net {
        public  boolean enabled = true;
        public  String urlFilter = "";
        public  String methodFilter = "";
    }

    public class Native {
        public boolean enabled = true;
    }

    public class AppStart {
        public boolean enabled = true;
    }

    public class Battery {
        public boolean enabled = true;
    }

    public class Cpu {
        public boolean enabled = true;
    }

    public class Fps {
    }

    public class Memory {
        public boolean enabled = true;
    }
}
