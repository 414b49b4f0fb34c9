package com.cylavik.im.player.media;

public class IjkVideoView {
}
