package com.belritra.datacapture.id;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int mdoc_exchanging_data = 2131558773;
        public static final int mdoc_requesting_bluetooth = 2131558774;
        public static final int mdoc_scanning_view = 2131558775;

        private layout() {
        }
    }

    public static final class raw {
        public static final int id_captured_sound = 2131886091;

        private raw() {
        }
    }

    public static final class string {
        public static final int mdoc_enable_bluetooth = 2131956268;
        public static final int mdoc_open_settings = 2131956270;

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
        public static final int mdoc_bluetooth_button = 2131361990;
        public static final int mdoc_primary_button = 2131362064;
        public static final int mdoc_state_container = 2131363154;

        private id() {
        }
    }
}
