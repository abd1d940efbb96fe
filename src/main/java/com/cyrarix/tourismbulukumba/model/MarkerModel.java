package com.cyrarix.tourismbulukumba.model;

/**
 * Only declared by PetaWisataActivity; holds nothing.
 */
public class MarkerModel {
}
