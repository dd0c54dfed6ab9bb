/*
 * Holds the options of a puzzle layout as plain flags, names and numbers, read through getters and
 * set through setters. Most setters return this so calls can be chained. setImageBgName and
 * setMaskImagePath return nothing and must be separate statements. No field is checked or derived
 * from another.
 */
package com.garreza.camera.pro.ram.infra.util;

public class ExtrasPuzzle {
    public boolean mBlurBackground;
    /**
     * Defaults are 0 here and 1.0 for mScaleWH; the other fields start false or null.
     */
    public int mBlurImageNumber = 0;
    public boolean mCircular;
    public String mImageBgName;
    public boolean mIsImageBackground;
    public boolean mIsMaskImage;
    public boolean mIsoverlap;
    public String mMaskImagePath;
    public boolean mShadowSelected;
    public float mScaleWH = 1.0f;


    public int getBlurImageNumber() {
        return this.mBlurImageNumber;
    }

    public String getImageBgName() {
        return this.mImageBgName;
    }

    public String getMaskImagePath() {
        return this.mMaskImagePath;
    }

    public float getScaleWH() {
        return this.mScaleWH;
    }

    public boolean isBlurBackground() {
        return this.mBlurBackground;
    }

    public boolean isCircular() {
        return this.mCircular;
    }

    public boolean isImageBackground() {
        return this.mIsImageBackground;
    }

    public boolean isMaskImage() {
        return this.mIsMaskImage;
    }

    /**
     * The lower-case o matches the field and setter names, so isoverlap and setIsoverlap are used
     * as spelled.
     */
    public boolean isoverlap() {
        return this.mIsoverlap;
    }

    public ExtrasPuzzle setBlurBackground(boolean blurBackground) {
        this.mBlurBackground = blurBackground;
        return this;
    }

    public ExtrasPuzzle setBlurImageNumber(int blurImageNumber) {
        this.mBlurImageNumber = blurImageNumber;
        return this;
    }

    public ExtrasPuzzle setCircular(boolean circular) {
        this.mCircular = circular;
        return this;
    }

    public void setImageBgName(String imageBgName) {
        this.mImageBgName = imageBgName;
    }

    public ExtrasPuzzle setIsImageBackground(boolean isImageBackground) {
        this.mIsImageBackground = isImageBackground;
        return this;
    }

    public ExtrasPuzzle setIsMaskImage(boolean isMaskImage) {
        this.mIsMaskImage = isMaskImage;
        return this;
    }

    public ExtrasPuzzle setIsoverlap(boolean isoverlap) {
        this.mIsoverlap = isoverlap;
        return this;
    }

    public void setMaskImagePath(String maskImagePath) {
        this.mMaskImagePath = maskImagePath;
    }

    public ExtrasPuzzle setScaleWH(float scaleWH) {
        this.mScaleWH = scaleWH;
        return this;
    }

    public ExtrasPuzzle setShadowSelected(boolean shadowSelected) {
        this.mShadowSelected = shadowSelected;
        return this;
    }

    /**
     * The shadow flag's getter is named shadowSelected, not isX like the other boolean getters.
     */
    public boolean shadowSelected() {
        return this.mShadowSelected;
    }
}
