// Stand-in for CountdownView (cn.iwgang:countdownview), which no registry serves: which parts of the
// time left a CountdownView shows; a part left unset (null) keeps what the view showed before.
package cn.iwgang.countdownview;

public class DynamicConfig {

    private final Boolean showDay;
    private final Boolean showHour;
    private final Boolean showMinute;
    private final Boolean showSecond;
    private final Boolean showMillisecond;

    private DynamicConfig(Builder builder) {
        showDay = builder.showDay;
        showHour = builder.showHour;
        showMinute = builder.showMinute;
        showSecond = builder.showSecond;
        showMillisecond = builder.showMillisecond;
    }

    public Boolean isShowDay() {
        return showDay;
    }

    public Boolean isShowHour() {
        return showHour;
    }

    public Boolean isShowMinute() {
        return showMinute;
    }

    public Boolean isShowSecond() {
        return showSecond;
    }

    public Boolean isShowMillisecond() {
        return showMillisecond;
    }

    public static class Builder {
        private Boolean showDay;
        private Boolean showHour;
        private Boolean showMinute;
        private Boolean showSecond;
        private Boolean showMillisecond;

        public Builder setShowDay(Boolean show) {
            showDay = show;
            return this;
        }

        public Builder setShowHour(Boolean show) {
            showHour = show;
            return this;
        }

        public Builder setShowMinute(Boolean show) {
            showMinute = show;
            return this;
        }

        public Builder setShowSecond(Boolean show) {
            showSecond = show;
            return this;
        }

        public Builder setShowMillisecond(Boolean show) {
            showMillisecond = show;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
