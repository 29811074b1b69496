/*
 * The table models hold java.sql.Timestamp, which the MariaDB driver does not encode: these
 * converters write it as LocalDateTime and read it back.
 */
package com.fs.ps.app.config;

import io.r2dbc.spi.ConnectionFactory;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.converter.Converter;
import org.springframework.data.convert.ReadingConverter;
import org.springframework.data.convert.WritingConverter;
import org.springframework.data.r2dbc.convert.R2dbcCustomConversions;
import org.springframework.data.r2dbc.dialect.DialectResolver;

/**
 * Builds the custom conversions for the dialect detected from the ConnectionFactory, registering
 * the two converters below alongside that dialect's own.
 */
@Configuration
public class R2dbcConfiguration {

    @Bean
    public R2dbcCustomConversions r2dbcCustomConversions(ConnectionFactory connectionFactory) {
        return R2dbcCustomConversions.of(DialectResolver.getDialect(connectionFactory),
                List.of(TimestampToLocalDateTimeConverter.INSTANCE, LocalDateTimeToTimestampConverter.INSTANCE));
    }

    /**
     * Used on writes: a Timestamp field goes to the driver as the LocalDateTime with the same
     * wall-clock fields in the JVM's default zone.
     */
    @WritingConverter
    enum TimestampToLocalDateTimeConverter implements Converter<Timestamp, LocalDateTime> {
        INSTANCE;

        @Override
        public LocalDateTime convert(Timestamp source) {
            return source.toLocalDateTime();
        }
    }

    /**
     * Used on reads: a LocalDateTime column value becomes a Timestamp with the same wall-clock
     * fields, mirroring the writing converter so values round-trip.
     */
    @ReadingConverter
    enum LocalDateTimeToTimestampConverter implements Converter<LocalDateTime, Timestamp> {
        INSTANCE;

        @Override
        public Timestamp convert(LocalDateTime source) {
            return Timestamp.valueOf(source);
        }
    }
}
