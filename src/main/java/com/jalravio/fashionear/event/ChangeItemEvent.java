package com.jalravio.fashionear.event;

//Switch the home pager to its third page
public class ChangeItemEvent {
}
