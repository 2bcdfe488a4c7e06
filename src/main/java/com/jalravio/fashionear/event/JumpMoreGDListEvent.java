package com.jalravio.fashionear.event;

//Open the list of all song lists
public class JumpMoreGDListEvent {
}
