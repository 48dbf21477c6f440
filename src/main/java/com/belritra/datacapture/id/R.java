package com.belritra.datacapture.id;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int layout7f0d0175 = 2131558773;
        public static final int layout7f0d0176 = 2131558774;
        public static final int layout7f0d0177 = 2131558775;

        private layout() {
        }
    }

    public static final class raw {
        public static final int raw7f12000b = 2131886091;

        private raw() {
        }
    }

    public static final class string {
        public static final int string7f13122c = 2131956268;
        public static final int string7f13122e = 2131956270;

        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class id {
        public static final int id7f0a00c6 = 2131361990;
        public static final int id7f0a0110 = 2131362064;
        public static final int id7f0a0552 = 2131363154;

        private id() {
        }
    }
}
