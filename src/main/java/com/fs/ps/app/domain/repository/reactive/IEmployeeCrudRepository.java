/*
 * Reactive repository for employee rows keyed by Long ids.
 */
package com.fs.ps.app.domain.repository.reactive;

import com.fs.ps.app.domain.model.EmployeeModel;

import org.springframework.data.repository.reactive.ReactiveCrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface IEmployeeCrudRepository extends ReactiveCrudRepository<EmployeeModel, Long> {
}
