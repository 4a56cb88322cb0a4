package com.telterel.navigation.screen;

/**
 * Classe che definisce un insieme di animazioni della transizione
 *
 */
public class AnimationList {
    //TODO animation
}
