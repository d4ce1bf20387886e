/*
 * Pairs a media id with a saved video playback position, with getters and setters. Both fields are
 * boxed Longs, so either can be null until it is set.
 */
package com.callatra.bean;

/**
 * 课程视频播放位置
 */
public class CourseVideoLocationBean {

    private Long media_id;
    private Long video_location;

    public CourseVideoLocationBean() {
    }

    /**
     * Leaves video_location null, so only the media id is known.
     */
    public CourseVideoLocationBean(Long media_id) {
        this.media_id = media_id;
    }

    public CourseVideoLocationBean(Long media_id, Long video_location) {
        this.media_id = media_id;
        this.video_location = video_location;
    }

    public Long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    public Long getVideo_location() {
        return video_location;
    }

    public void setVideo_location(Long video_location) {
        this.video_location = video_location;
    }

}
