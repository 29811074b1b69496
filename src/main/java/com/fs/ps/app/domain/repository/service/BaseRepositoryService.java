/*
 * Common parent of the repository services.
 */
package com.fs.ps.app.domain.repository.service;

public abstract class BaseRepositoryService {
}
