package com.norroria.tutjdut.RestCore.ResponseObjects;

/**
 * Answer of GET /organizations/{id} (one company); the app reads nothing of it.
 */
public class OneOrganizationResponse {
}
