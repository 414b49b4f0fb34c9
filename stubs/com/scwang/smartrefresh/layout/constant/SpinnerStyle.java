// Stand-in for SmartRefreshLayout's SpinnerStyle: how a header moves while pulled. The order
// matches the srlClassicsSpinnerStyle attribute values (read as ordinals).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
