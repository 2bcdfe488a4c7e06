package com.jalravio.fashionear.event;

//Check whether music now plays over mobile data
public class ConnectModeEvent {
}
