package com.jalravio.fashionear.event;

//The play list was cleared
public class ClearDataEvent {
}
