package com.jalravio.fashionear.event;

//The play-over-mobile-data setting was written
public class UpdateConnectEvent {
}
