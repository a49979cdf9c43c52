package com.belroro.elreyad;

/**
 * One slide of mainPage's slider: an image and its description.
 */
public class SliderItemExample {
    int image;
    String description;

    public SliderItemExample(int image, String description) {
        this.image = image;
        this.description = description;
    }
}
