// Stand-in for the lljjcoder city picker library (not served): picker options. The picker shows plain lists,
// so the wheels' cyclic options have nothing to act on.
package com.lljjcoder.citywheel;

public class CityConfig {
    private final int visibleItemsCount;
    private final boolean showGAT;

    private CityConfig(Builder builder) {
        visibleItemsCount = builder.visibleItemsCount;
        showGAT = builder.showGAT;
    }

    public int getVisibleItemsCount() {
        return visibleItemsCount;
    }

    // Whether Hong Kong, Macao and Taiwan are offered.
    public boolean isShowGAT() {
        return showGAT;
    }

    public static class Builder {
        private int visibleItemsCount = 5;
        private boolean showGAT;

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            visibleItemsCount = count;
            return this;
        }

        public Builder setShowGAT(boolean show) {
            showGAT = show;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
