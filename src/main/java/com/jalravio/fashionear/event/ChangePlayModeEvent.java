package com.jalravio.fashionear.event;

//The play mode changed
public class ChangePlayModeEvent {
}
