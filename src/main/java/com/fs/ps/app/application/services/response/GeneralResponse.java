/*
 * Reply for actions that return no data: only a success flag, with a Lombok-made getter, builder
 * and constructors.
 */
package com.fs.ps.app.application.services.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Getter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GeneralResponse {

    private boolean success;
}
